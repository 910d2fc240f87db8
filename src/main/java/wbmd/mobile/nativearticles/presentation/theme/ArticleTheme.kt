package wbmd.mobile.nativearticles.presentation.theme

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import wbmd.mobile.composetoolkit.theme.ThemeManager

/**
 * Full theme for the article screens: a single composable that installs the
 * Material theme plus the [ArticleColors], [ArticleIcons], and [ArticleQnAStyle]
 * CompositionLocals that the article screens consume.
 *
 * ```
 * ArticleTheme {
 *     ArticleScreen(...)
 * }
 * ```
 */
object ArticleTheme {

    /** Override the light theme color scheme. Defaults to [ArticleColors.LIGHT]. */
    var lightColorScheme: ColorScheme = ArticleColors.LIGHT

    /** Override the dark theme color scheme. Defaults to [ArticleColors.DARK]. */
    var darkColorScheme: ColorScheme = ArticleColors.DARK

    /** Derives [ArticleColors] from the active Material [ColorScheme]. */
    var articleColors: (ColorScheme) -> ArticleColors = ArticleColors.Companion::defaultColors

    /** Icon set scoped to the article feature. */
    var articleIcons: @Composable () -> ArticleIcons = { defaultArticleIcons() }

    /** Typography scoped to the article feature. */
    var typography: ArticleTypography = ArticleTypography.DEFAULT

    /** Q&A render styling. */
    var qnaStyle: ArticleQnAStyle = ArticleQnAStyle()

    /**
     * Composes the theme around [content].
     *
     * - [darkTheme]: defaults to the platform dark/light preference; also drives
     *   the status and navigation bar icon appearance.
     * - [colorScheme]: optional Material scheme override.
     * - [colorsProvider] / [iconsProvider] / [typography] / [style]: optional overrides.
     */
    @Composable
    operator fun invoke(
        darkTheme: Boolean = isSystemInDarkTheme(),
        colorScheme: ColorScheme? = null,
        lightScheme: ColorScheme = this.lightColorScheme,
        darkScheme: ColorScheme = this.darkColorScheme,
        colorsProvider: ((ColorScheme) -> ArticleColors)? = null,
        iconsProvider: (@Composable () -> ArticleIcons)? = null,
        typography: ArticleTypography? = null,
        style: ArticleQnAStyle? = null,
        content: @Composable () -> Unit,
    ) {
        // An explicit colorScheme overrides the light/dark pick, but darkTheme still decides the
        // bar icon appearance.
        val materialColorScheme: ColorScheme = colorScheme ?: if (darkTheme) darkScheme else lightScheme
        // Article colors are derived from the final Material scheme, so any scheme override also
        // reaches them.
        val articleColors = colorsProvider?.invoke(materialColorScheme) ?: this.articleColors(materialColorScheme)
        // The icons provider is composable, so it runs during composition rather than being
        // stored.
        val articleIcons = iconsProvider?.invoke() ?: this.articleIcons()
        val view = LocalView.current
        val window = (LocalActivity.current)?.window
        // Bar appearance is set in a SideEffect so it runs only after a composition commits and
        // follows later darkTheme changes. It is skipped in edit mode (previews) and when no
        // Activity window is reachable.
        if (!view.isInEditMode && window != null) SideEffect {
            WindowCompat.getInsetsController(window, view).apply {
                // A light bar appearance means dark icons, so dark icons are used only when
                // darkTheme is false.
                isAppearanceLightStatusBars = !darkTheme
                isAppearanceLightNavigationBars = !darkTheme
            }
        }

        CompositionLocalProvider(
            LocalArticleColors provides articleColors,
            LocalArticleIcons provides articleIcons,
            LocalArticleQnAStyle provides (style ?: ArticleTheme.qnaStyle),
        ) {
            // Inside this call the typography parameter shadows the object's property, which is
            // why the fallback is reached through this@ArticleTheme.
            MaterialTheme(
                colorScheme = materialColorScheme,
                shapes = ThemeManager().getShapes(),
                typography = (typography ?: this@ArticleTheme.typography).invoke(),
                content = content,
            )
        }
    }
}
