package com.welrafen.ads.debug

import android.app.Activity
import androidx.activity.ComponentActivity

/**
 * Keeps the debug info of the ad requests made on each screen, and the debug overlay switches.
 */
interface AdDebugInfoManager {
    fun logAdRequested(debugInfo: AdDebugInfoApp)
    fun logAdFailed(debugInfo: AdDebugInfoApp)
    fun logAdLoaded(debugInfo: AdDebugInfoApp)
    fun clearActivityLogs(activity: Activity)
    fun logsForActivity(activity: Activity): List<AdDebugInfoApp>
    fun registerRequestScreenOverlayPermission(activity: ComponentActivity)
    fun requestScreenOverlayPermission()
    fun onDebugOverlayButtonEnabled()
    fun onDebugOverlayButtonDisabled()
    val isAdDebugOverlayTickerEnabled: Boolean
    var isAdDebugButtonEnabled: Boolean
}
