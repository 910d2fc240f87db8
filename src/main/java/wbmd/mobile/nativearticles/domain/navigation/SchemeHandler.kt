package wbmd.mobile.nativearticles.domain.navigation

import android.content.Context

/**
 * Handles URLs for specific schemes
 */
interface SchemeHandler {
    /**
     * Checks if this handler can process the given URL
     */
    fun canHandle(url: String): Boolean

    /**
     * Handles the given URL
     */
    fun handle(context: Context, url: String, config: NavigationConfig?): NavigationResult
}
