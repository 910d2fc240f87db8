/*
 * Holds one stored composable that draws a single line of label text, centered across the full
 * width with 12 dp of space above it, in the theme's primary color at 16 sp and a weight of 500.
 */
package wbmd.mobile.composetoolkit.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme

// Shared composable lambdas used by Button.kt.
internal object `ComposableSingletons$ButtonKt` {
    /**
     * fillMaxWidth is what makes TextAlign.Center visible, because without it the text box would
     * only be as wide as its content and centering would have no effect.
     */
    internal val `lambda$1309127433`: @Composable () -> Unit = {
        Text(
            text = "Import from Compose toolkit", modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth(), style = TextStyle(
                color = Theme.colors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center
            )
        )
    }
}
