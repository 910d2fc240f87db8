/*
 * Declares the operations that attach ad debugging to layouts and show debug dialogs or a debug
 * activity, taking either one debug record or an ad container with its view.
 */
package com.welrafen.ads.debug

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.welrafen.ads.model.AdContainer

interface AdDebugBinder {
    fun setupAdDebugging(debugInfo: AdDebugInfoApp?, viewRootLayout: ConstraintLayout)
    fun setupAdDebugging(adContainer: AdContainer?, adItemRootLayout: ViewGroup, adView: View)
    /**
     * Both dialog callbacks default to null, so callers may omit them.
     */
    fun showAdDebugDialog(activity: Activity, onDialogDismissed: ((Boolean) -> Unit)? = null)
    fun showAdDebugInfoDialog(debugInfo: AdDebugInfoApp?, onDialogActiveListener: ((Boolean) -> Unit)? = null)
    fun showComposeDebugActivity(context: Context, debugInfo: AdDebugInfoApp?)
}
