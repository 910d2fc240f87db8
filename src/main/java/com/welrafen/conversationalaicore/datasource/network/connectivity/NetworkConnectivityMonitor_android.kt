/*
 * Builds the Android connectivity monitor from the context returned by requireApplicationContext.
 */
package com.welrafen.conversationalaicore.datasource.network.connectivity

import com.welrafen.conversationalaicore.datasource.preferences.requireApplicationContext

fun createNetworkConnectivityMonitor(): NetworkConnectivityMonitor {
    return AndroidNetworkConnectivityMonitor(requireApplicationContext())
}
