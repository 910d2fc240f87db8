package com.welrafen.conversationalaicore.datasource.network.connectivity

import kotlinx.coroutines.flow.Flow

interface NetworkConnectivityMonitor {
    /**
     * Emits true while the active network reports internet capability, false otherwise.
     */
    fun isOnline(): Flow<Boolean>
}
