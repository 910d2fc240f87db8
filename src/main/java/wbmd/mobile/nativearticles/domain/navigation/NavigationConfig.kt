package wbmd.mobile.nativearticles.domain.navigation

/**
 * Configuration options for navigation
 */
data class NavigationConfig(
    val isVideoArticle: Boolean = false,
    val extraQueryParam: String? = null,
    val webViewLoadCallback: ((String) -> Unit)? = null,
    val isBrandPlay: Boolean = false
)
