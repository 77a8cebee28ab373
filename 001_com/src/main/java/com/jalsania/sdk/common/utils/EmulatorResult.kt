package com.jalsania.sdk.common.utils

/**
 * Result of the emulator check that DeviceUtils.kt keeps in emulatorResult. Nothing reads
 * anything from it yet, so it carries no members.
 */
class EmulatorResult
