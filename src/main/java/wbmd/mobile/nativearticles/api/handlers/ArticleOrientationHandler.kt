package wbmd.mobile.nativearticles.api.handlers

import android.content.Context

/**
 * Implemented by the host app, which decides how fullscreen video changes the screen.
 */
interface ArticleOrientationHandler {

    /**
     * Called when the video player enters native fullscreen mode.
     */
    fun onEnterFullscreenVideo(context: Context)

    /**
     * Called when the video player exits native fullscreen mode.
     */
    fun onExitFullscreenVideo(context: Context)
}
