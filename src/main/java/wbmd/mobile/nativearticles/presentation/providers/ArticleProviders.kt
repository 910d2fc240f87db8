/*
 * Wraps article content so descendants can read, through composition locals, a responsive scale
 * computed here and an optional tooltip manager.
 */
package wbmd.mobile.nativearticles.presentation.providers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import wbmd.mobile.nativearticles.domain.tooltip.TooltipManager
import wbmd.mobile.nativearticles.presentation.theme.LocalResponsiveScaling
import wbmd.mobile.nativearticles.presentation.theme.rememberResponsiveScale

@Composable
fun ArticleProviders(
    manager: TooltipManager? = null,
    content: @Composable () -> Unit
) {
    val scaling = rememberResponsiveScale()

    // When no manager is passed, descendants get null, which is also the local's own default.
    CompositionLocalProvider(
        LocalResponsiveScaling provides scaling,
        LocalTooltipManager provides manager,
        content = content
    )
}
