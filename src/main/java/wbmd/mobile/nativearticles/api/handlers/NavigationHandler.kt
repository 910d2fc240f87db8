package wbmd.mobile.nativearticles.api.handlers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import kotlin.reflect.KClass
import wbmd.mobile.nativearticles.api.ArticleParams

/**
 * Host-app hooks for navigation; the Boolean methods report whether the request was handled.
 */
interface NavigationHandler {

    // region Required properties

    /**
     * The host app's MediaPlayerActivity class, or null when it has none.
     */
    val mediaPlayerActivityClass: KClass<out Activity>?

    /**
     * The host app's SlideshowViewerActivity class, or null when it has none.
     */
    val slideshowViewerActivityClass: KClass<out Activity>?

    // endregion

    // region Abstract methods

    /**
     * Open external app via deep link.
     */
    fun openExternalApp(context: Context, uri: Uri): Boolean

    /**
     * Open URL in a WebView.
     */
    fun openInWebView(context: Context, url: String, params: ArticleParams): Boolean

    /**
     * Launch the CME (continuing medical education) tracker.
     */
    fun launchCmeTracker(context: Context)

    /**
     * Handle email intent.
     */
    fun handleEmailIntent(context: Context, intent: Intent): Boolean

    // endregion

    // region Default implementations

    /**
     * Launch a new activity.
     *
     * Returns false if the activity could not be started.
     */
    fun launchActivity(
        context: Context,
        activityClass: KClass<out Activity>,
        extras: Bundle = Bundle()
    ): Boolean {
        // Any failure to start, such as no matching activity, returns false instead of throwing to
        // the caller.
        try {
            // The default Bundle is created fresh on each call, so an empty one adds no extras.
            context.startActivity(Intent(context, activityClass.java).apply { putExtras(extras) })
        } catch (ex: Exception) {
            return false
        }
        return true
    }

    // endregion
}
