/*
 * Draws an error banner as one full-width row, with a small icon followed by the message on a
 * rounded, theme-colored background. A preview renders it with sample text and a drawable.
 */
package wbmd.mobile.docscribe.ui.error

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme

@Composable
fun ErrorLabel(
    message: String,
    icon: Int,
) {
    // The background comes before the padding in the chain, so the 12dp top and bottom padding
    // sits inside the rounded fill.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(
                    color = Theme.colors.onSecondaryContainer,
                    shape = RoundedCornerShape(8.dp),
                ).padding(top = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Color.Unspecified leaves the drawable's own colors untinted. The row aligns children to
        // the top, but this icon overrides that and centers vertically against the text.
        Icon(
            painter = painterResource(icon),
            contentDescription = "Error Icon",
            modifier =
                Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
            tint = Color.Unspecified,
        )
        // The 16dp start padding is the only gap between the icon and the text.
        Text(
            text = message,
            modifier = Modifier.padding(start = 16.dp),
            color = Theme.colors.error,
            fontSize = 16.sp,
        )
    }
}

@Preview
@Composable
private fun ErrorLabelPreview() {
    ErrorLabel(message = "No internet connection", R.drawable.wifi_off)
}
