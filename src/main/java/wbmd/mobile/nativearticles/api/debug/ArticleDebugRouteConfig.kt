package wbmd.mobile.nativearticles.api.debug

import wbmd.mobile.nativearticles.api.config.ArticleEnvironment

/**
 * Configuration for the article debug route.
 *
 * @property onOpen Called with an article ID and whether it is opened in Helios mode.
 * @property onOpenLegacy Optional callback invoked with a legacy ID and a Helios ID.
 * @property showHeliosToggle Whether the Helios toggle is shown. Defaults to true.
 * @property onEnvironmentChanged Optional callback invoked when the environment changes.
 */
data class ArticleDebugRouteConfig(
    val onOpen: (heliosId: String, isHelios: Boolean) -> Unit,
    val onOpenLegacy: ((legacyId: String, heliosId: String) -> Unit)? = null,
    val showHeliosToggle: Boolean = true,
    val onEnvironmentChanged: ((newEnv: ArticleEnvironment) -> Unit)? = null
)
