/*
 * Emits two Hola texts in the theme's secondary color with a divider between them. The lambda adds
 * no container of its own, so how these three children are arranged depends on the layout it is
 * placed in.
 */
package wbmd.mobile.composetoolkit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.theme.Theme

// Shared composable lambdas used by Section.kt.
internal object `ComposableSingletons$SectionKt` {
    /**
     * The divider takes the outline color both as its line color and as its background. Padding
     * comes before background, so the 10 dp margin stays uncolored.
     */
    internal val `lambda$_975295834`: @Composable () -> Unit = {
        Text(text = "Hola", color = Theme.colors.secondary)
        HorizontalDivider(
            modifier = Modifier
                .padding(10.dp)
                .background(Theme.colors.outline), color = Theme.colors.outline
        )
        Text(text = "Hola", color = Theme.colors.secondary)
    }
}
