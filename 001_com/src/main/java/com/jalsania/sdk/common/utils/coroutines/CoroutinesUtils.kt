/*
 * Factories for coroutine scopes on the main or IO dispatcher, where each call returns a new,
 * independent scope.
 */
package com.jalsania.sdk.common.utils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

/**
 * 协程相关工具类
 *
 */
internal fun normalMainScope() = CoroutineScope(Dispatchers.Main)

/**
 * Without a SupervisorJob, one failing child cancels this scope and all its other children.
 */
internal fun normalIOScope() = CoroutineScope(Dispatchers.IO)

/**
 * 协程异常不会中断作用范围
 */
internal fun safeIOScope() = CoroutineScope(Dispatchers.IO + SupervisorJob())

/**
 * 协程异常不会中断作用范围
 */
internal fun safeMainScope() = MainScope()
