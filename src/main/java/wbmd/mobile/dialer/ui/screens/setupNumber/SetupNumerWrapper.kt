/*
 * Wraps setup-number screen content in a ModalPage with the theme background, and fills its
 * navigation slot with a logo in a padded, full-width, vertically centred row. The caller's
 * content composable becomes the page body. The caller's onLoadedPage callback is handed straight
 * to ModalPage as onLoadPage, so the wrapper keeps no state of its own.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.components.ModalPage
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R

@Composable
fun SetupNumberWrapper(
    onLoadedPage: (Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    // ModalPage alone decides when onLoadPage runs and which Boolean it receives; this wrapper
    // only forwards the callback unchanged.
    ModalPage(
        backgroundColor = Theme.colors.background,
        navigationIcon = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp, horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The tint replaces the drawable's own colours with the theme's label colour, so
                // the logo matches the current theme (the secondary role, the colour of labels).
                Image(
                    modifier = Modifier.height(20.dp),
                    painter = painterResource(R.drawable.logo_raltelor),
                    contentDescription = "Acme",
                    colorFilter = ColorFilter.tint(Theme.colors.secondary)
                )
            }
        },
        onLoadPage = onLoadedPage
    ) {
        content()
    }
}
