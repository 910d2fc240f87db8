package com.welrafen.conversationalaicore.chat

import kotlinx.coroutines.flow.first

/**
 * The result is always true; a flow that completes while offline throws NoSuchElementException.
 */
class RecoveryConnectionWaiter(private val manager: DifyChatScreenStateManager) {

    /** Suspends until the connectivity monitor reports the device as online. */
    suspend fun awaitOnline(): Boolean =
        manager.connectivityMonitor.isOnline().first { it }
}
