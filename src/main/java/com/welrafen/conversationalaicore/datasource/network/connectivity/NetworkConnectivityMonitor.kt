package com.welrafen.conversationalaicore.datasource.network.connectivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

interface NetworkConnectivityMonitor {
    /**
     * Emits true while the active network reports internet capability, false otherwise.
     */
    fun isOnline(): Flow<Boolean>
}

/**
 * Suspends until the device is online again.
 */
suspend fun NetworkConnectivityMonitor.awaitConnectionRegained() {
    isOnline().first { it }
}
