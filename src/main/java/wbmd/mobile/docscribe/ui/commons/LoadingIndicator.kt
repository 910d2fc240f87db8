/*
 * Draws a spinner in the theme's primary colour, centred in a full-width strip 48 dp high, so it
 * takes one fixed-height row wherever it is placed.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.theme.Theme

@Composable
fun LoadingIndicator() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = Theme.colors.primary)
    }
}
