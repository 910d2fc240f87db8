package wbmd.mobile.nativearticles.data.navigation.handlers

import android.content.Context
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.domain.navigation.NavigationConfig
import wbmd.mobile.nativearticles.domain.navigation.NavigationResult
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler

/**
 * Handles URLs containing `activitytracker` by launching the CME tracker.
 */
class ActivityTrackerHandler(
    private val navigationHandler: NavigationHandler?
) : SchemeHandler {

    override fun canHandle(url: String): Boolean {
        // Matches the text anywhere in the URL, in any case, so a path or query containing it also
        // routes here.
        return url.contains("activitytracker", ignoreCase = true)
    }

    override fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult {
        return try {
            // With no navigation handler, NotHandled lets later handlers or the WebView take the
            // URL.
            if (navigationHandler == null) return NavigationResult.NotHandled
            // Only the launch matters; the URL itself is not passed on.
            navigationHandler.launchCmeTracker(context)
            NavigationResult.Handled
        } catch (e: Exception) {
            NavigationResult.Error(context.getString(R.string.article_nav_error_cme_tracker, url), e)
        }
    }
}
