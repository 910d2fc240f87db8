/*
 * Sends URLs mentioning mp4 or mp3 to a media player activity supplied by the optional
 * NavigationHandler, passing the media path in a bundle, and yields NotHandled when no player is
 * available or launching fails.
 */
package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import androidx.core.os.bundleOf
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles media file URLs (containing `mp4` or `mp3`) by launching the media player via [NavigationHandler].
 */
class MediaFileHandler(
    private val navigationHandler: NavigationHandler?
) : SchemeHandler {

    override fun canHandle(url: String): Boolean {
        return url.contains("mp4", ignoreCase = true) || url.contains("mp3", ignoreCase = true)
    }

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            // Use the part after `exturl=` as the media path when present
            var mediaPath = url
            if (url.contains("exturl=")) {
                val index = url.indexOf("exturl=")
                mediaPath = url.substring(index + 7)
            }

            val activityClass = navigationHandler?.mediaPlayerActivityClass
            // A non-null activityClass already implies a non-null navigationHandler; the second
            // check lets the compiler treat it as non-null.
            if (activityClass != null && navigationHandler != null) {
                val params = bundleOf(
                    "path" to mediaPath.trim(),
                    "articleTitle" to "  " // placeholder title
                )
                val launched = navigationHandler.launchActivity(context, activityClass, params)
                if (launched) NavigationResult.Handled else NavigationResult.NotHandled
            } else {
                NavigationResult.NotHandled
            }
        } catch (e: Exception) {
            NavigationResult.Error(context.getString(R.string.article_nav_error_media, url), e)
        }
    }
}
