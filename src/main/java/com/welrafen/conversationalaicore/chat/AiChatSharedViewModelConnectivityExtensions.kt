/*
 * Bridges a platform connectivity monitor into the view model: a coroutine in the view model's
 * scope collects online and offline values, stores each one in a DeviceConnectivityCache and
 * forwards it to whatever core event listener is set at that moment. Collection lasts until the
 * scope is cancelled, and values that arrive before any listener exists are kept only in the
 * cache.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.datasource.network.connectivity.NetworkConnectivityMonitor
import com.welrafen.conversationalaicore.datasource.network.connectivity.createNetworkConnectivityMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun AiChatSharedViewModel.observeDeviceConnectivity(): DeviceConnectivityCache =
    DeviceConnectivityCache().apply {
        observeDeviceConnectivity(
            scope = viewModelScope,
            monitor = createNetworkConnectivityMonitor(),
            onStatusChanged = { isOnline ->
                lastKnownStatus = isOnline
                chatScreenStateManager.conversationalAICoreEventListener
                    ?.onDeviceConnectionStatusChanged(isDeviceConnected = isOnline)
            },
        )
    }

internal fun observeDeviceConnectivity(
    scope: CoroutineScope,
    monitor: NetworkConnectivityMonitor,
    onStatusChanged: (Boolean) -> Unit,
) {
    scope.launch {
        monitor.isOnline().collect { isDeviceOnline ->
            onStatusChanged(isDeviceOnline)
        }
    }
}
