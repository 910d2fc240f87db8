/*
 * Reports whether the app may draw overlays by delegating to a nested checker that calls
 * Settings.canDrawOverlays.
 */
package com.solraren.android.analytics.internal.features.clientmode.android

import android.content.Context
import android.provider.Settings
import com.solraren.android.core.features.logging.Logger

class OverlayPermissionWorkAround {
    private val logger = Logger("CanDrawOverlaysWorkAround")
    private val overlayPermissionChecker = OverlayPermissionChecker()

    fun canDrawOverlays(context: Context): Boolean {
        return overlayPermissionChecker.canDrawOverlays(context)
    }

    /**
     * The outer class creates one instance of this checker when it is constructed and forwards
     * every call to it.
     */
    class OverlayPermissionChecker {

        fun canDrawOverlays(context: Context): Boolean {
            return Settings.canDrawOverlays(context)
        }
    }
}
