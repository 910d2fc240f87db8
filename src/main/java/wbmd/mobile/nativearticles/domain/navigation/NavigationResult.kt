package wbmd.mobile.nativearticles.domain.navigation

/**
 * Result of URL navigation handling
 */
sealed class NavigationResult {
    /**
     * Navigation was handled successfully
     */
    data object Handled : NavigationResult()

    /**
     * Navigation was not handled, caller should handle it
     */
    data object NotHandled : NavigationResult()

    /**
     * Navigation resulted in a URL that should be loaded in a WebView
     */
    data class LoadInWebView(val url: String) : NavigationResult()

    /**
     * Navigation resulted in an error
     */
    data class Error(val error: String, val cause: Throwable? = null) : NavigationResult()
}
