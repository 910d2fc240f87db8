package com.raltelor.android.util.network

/**
 * Network locks held while content downloads. Written from its callers: the content updater
 * (UpdateManager) takes no lock, so there is none to release.
 */
class ConnectivityUtils {
    fun releaseLocks() {
    }
}
