/*
 * Draws the app's branding headers as Compose rows. AppName places a welcome icon, a bold title
 * read from string resources and a beta badge side by side. DxAppName shows a single logo. In
 * both, the caller's modifier is applied only to the outer row, and the drawables keep their own
 * colors.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

@Composable
@PhonePreview
fun AppName(modifier: Modifier = Modifier) {
    // The row aligns children to the top by default, but the title and badge override this with
    // CenterVertically, so only the leading icon stays pinned to the top edge.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Color.Unspecified turns off tinting, so the multicolor drawable shows its own colors
        // instead of the current content color.
        Icon(
            painter = painterResource(id = R.drawable.docscribe_welcome),
            contentDescription = "Icon",
            tint = Color.Unspecified,
        )
        // The 8.dp start and end padding separates the title from the icons on both sides.
        Text(
            text = stringResource(R.string.docs_title),
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp)
                .align(Alignment.CenterVertically),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontWeight = FontWeight.Bold,
                fontSize = 26.sp,
                lineHeight = 32.sp,
            ),
        )

        Icon(
            painter = painterResource(id = R.drawable.ic_beta),
            contentDescription = "Icon",
            modifier = Modifier
                .align(Alignment.CenterVertically),
            tint = Color.Unspecified,
        )
    }
}

/**
 * This uses the same row setup as AppName with one logo, so the arrangement and alignment only
 * place that logo at the top-start.
 */
@Composable
@PhonePreview
fun DxAppName(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.dx_logo),
            contentDescription = "Icon",
            tint = Color.Unspecified,
        )
    }
}
