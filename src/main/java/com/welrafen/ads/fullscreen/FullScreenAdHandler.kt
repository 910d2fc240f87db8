/*
 * Starts the web view activity, addressed by its class name, with the full-screen ad model and,
 * when given, the debug info id as extras.
 */
package com.welrafen.ads.fullscreen

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrafen.ads.appevent.AdAppEventFullScreenAdModel
import com.welrafen.ads.debug.AdDebugInfoApp

/**
 * Opens the full-screen ad of an OpenFullScreenAd app event in the ad web view screen.
 */
internal class FullScreenAdHandler {
    fun handle(model: AdAppEventFullScreenAdModel, context: Context, debugInfo: AdDebugInfoApp?) {
        // A null, empty or blank URL opens nothing.
        if (model.urlString.isNullOrBlank()) return
        val intent = Intent().apply {
            component = ComponentName(context, WEB_VIEW_ACTIVITY)
            // The model is wrapped in a Bundle under the same key it is stored by inside that
            // Bundle, so a reader takes the Bundle first and then the model from it.
            putExtra(AdAppEventFullScreenAdModel.parcelableName, Bundle().apply {
                putParcelable(AdAppEventFullScreenAdModel.parcelableName, model)
            })
            debugInfo?.let { putExtra("ad_debug_info_id", it.ID) }
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs a new task.
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private companion object {
        const val WEB_VIEW_ACTIVITY = "com.welrafen.ads.webview.WebViewActivity"
    }
}
