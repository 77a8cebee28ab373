package com.bytedance.ttgame.tob.common.host.framework.cache

import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.LuffyDelegate

/**
 * The Luffy settings delegate SettingsJsonParser reads named settings objects through.
 */
class SettingsJsonParserLuffyDelegate : LuffyDelegate()
