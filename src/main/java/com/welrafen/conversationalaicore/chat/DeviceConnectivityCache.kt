/*
 * Holds the latest connectivity value, null until the monitor reports one.
 */
package com.welrafen.conversationalaicore.chat

internal class DeviceConnectivityCache {
    var lastKnownStatus: Boolean? = null
}
