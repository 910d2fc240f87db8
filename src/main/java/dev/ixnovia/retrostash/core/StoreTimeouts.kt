package dev.ixnovia.retrostash.core

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Applies [timeoutMs] to [block] only when the timeout is positive; returns `null` if it runs out.
 * A non-positive timeout runs the block without any timeout.
 */
internal suspend fun <T> withStoreTimeoutOrNull(timeoutMs: Long, block: suspend () -> T): T? =
    if (timeoutMs <= 0) block() else withTimeoutOrNull(timeoutMs) { block() }
