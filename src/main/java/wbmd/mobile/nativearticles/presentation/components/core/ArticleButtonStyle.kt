/*
 * Describes how an article button is painted: Filled carries optional colors that fall back to
 * theme colors when null, and Outlined carries none.
 */
package wbmd.mobile.nativearticles.presentation.components.core

import androidx.compose.ui.graphics.Color

internal sealed interface ArticleButtonStyle {

    data class Filled(
        val background: Color? = null,
        val content: Color? = null,
        val disabledBackground: Color? = null,
        val disabledContent: Color? = null,
    ) : ArticleButtonStyle

    data object Outlined : ArticleButtonStyle
}
