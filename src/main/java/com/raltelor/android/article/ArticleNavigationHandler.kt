/*
 * Connects the native article library's navigation callbacks to this app's own helpers. Its
 * methods either delegate to an app utility or start an activity or dialog with the Context they
 * are given. No state is kept between calls, and the boolean results tell the library whether the
 * request was handled.
 */
package com.raltelor.android.article

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.raltelor.android.R
import com.raltelor.android.activity.cme.CMEHelper
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.slideshow.SlideshowViewer
import com.raltelor.android.util.DialogUtil
import com.raltelor.android.util.Util
import wbmd.mobile.nativearticles.api.ArticleParams
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler

/**
 * Handles navigation operations for article display.
 */
class ArticleNavigationHandler : NavigationHandler {

    /**
     * The media player class is null; the declared type Nothing? admits no other value.
     */
    override val mediaPlayerActivityClass: Nothing? = null

    /**
     * Exposes the slideshow screen's KClass so that the library can launch the viewer itself.
     */
    override val slideshowViewerActivityClass = SlideshowViewer::class

    override fun launchCmeTracker(context: Context) {
        CMEHelper.launchCMETracker(context)
    }

    override fun openExternalApp(context: Context, uri: Uri): Boolean {
        return Util.openExternalApp(context, uri)
    }

    /**
     * Returns true both when the email activity starts and when the configure-email alert is shown
     * instead. Only an exception from the check, the dialog or startActivity gives false, and that
     * exception is logged.
     */
    override fun handleEmailIntent(context: Context, intent: Intent): Boolean {
        return try {
            if (!Util.isEmailConfigured(context, intent)) {
                val dialog = DialogUtil.showAlertDialog(
                    24, null,
                    context.getString(R.string.alert_show_email_configure_message), context
                )
                dialog.show()
            } else {
                context.startActivity(intent)
            }
            true
        } catch (e: Exception) {
            Log.e("NativeArticleNavigationHandler", "Failed to handle email intent", e)
            false
        }
    }

    /**
     * The analytics values are read with String? casts. A non-string value stored under those keys
     * would throw a ClassCastException, which this method does not catch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun openInWebView(context: Context, url: String, params: ArticleParams): Boolean {
        // Null referrer and channel fields become empty strings. The asset id uses the
        // "wapp.asset" analytics entry and falls back to the numeric article id when that entry is
        // missing or null.
        val intent = WebviewUtil.getCommonWebViewIntent(
            context,
            url,
            params.referringModule ?: "",
            params.referringLink ?: "",
            params.channel ?: "",
            false, // isBiggerToolBarNeeded
            false, // mShareEnabled
            assetId = params.analyticsParams["wapp.asset"] as String? ?: params.numericArticleId,
            query = params.analyticsParams["wapp.query"] as String?
        )
        // These extras are added after the shared web-view intent is built, so they carry the
        // values set here.
        intent.putExtra("base.webview.title.extra", params.title)
        intent.putExtra("base.webview.actionbar.title.extra", 0)
        intent.putExtra("base.webview.with.ads", true)
        
        context.startActivity(intent)
        // This method always reports success. An exception from startActivity reaches the caller
        // instead of turning into false.
        return true
    }
}
