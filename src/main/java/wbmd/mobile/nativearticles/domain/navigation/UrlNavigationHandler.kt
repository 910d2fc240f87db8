package wbmd.mobile.nativearticles.domain.navigation

import android.content.Context

/**
 * Handler for URL navigation to different screens based on URL schemes
 */
interface UrlNavigationHandler {

    /**
     * Handles a URL navigation request
     *
     * @param context The context
     * @param url The URL to navigate to
     * @param config Optional configuration for navigation
     * @return Result of navigation handling attempt
     */
    fun handleUrl(
        context: Context,
        url: String,
        config: NavigationConfig? = null
    ): NavigationResult
}
