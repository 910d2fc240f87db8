/*
 * Draws a one-row error banner that spans the available width. It shows a small icon next to a
 * message in the theme's error color, on a rounded background. The preview renders it with a fixed
 * message and drawable.
 */
package wbmd.mobile.docscribe.ui.scribe.error

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

@Composable
fun ErrorLabel(
    message: String,
    @DrawableRes icon: Int,
) {
    // Top alignment applies only to the text. The icon sets its own vertical alignment below, so a
    // message that wraps to several lines keeps the icon centred against the whole block.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Theme.colors.onSecondaryContainer, RoundedCornerShape(8.dp))
            .padding(top = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // A Color.Unspecified tint leaves the drawable in its own colors instead of applying the
        // content color.
        Icon(
            painterResource(id = icon),
            contentDescription = "Error Icon",
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.CenterVertically),
            tint = Color.Unspecified,
        )

        // The 16dp start padding is the only gap between icon and text. Arrangement.Center then
        // centres the pair as one group within the row.
        Text(
            text = message,
            modifier = Modifier.padding(start = 16.dp),
            color = Theme.colors.error,
            fontSize = 16.sp
        )
    }
}

/**
 * Passes a literal string and a drawable id, so it does not depend on any error mapping.
 */
@Composable
private fun ErrorLabelPreview() {
    ErrorLabel("No internet connection", R.drawable.wifi_off)
}
