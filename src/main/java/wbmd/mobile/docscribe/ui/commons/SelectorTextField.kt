/*
 * Draws a bordered, rounded, fixed-height row that shows a text value with a trailing arrow icon
 * and reports taps through a callback. A phone preview renders it with sample text.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme

/**
 * The field holds no state: the caller passes the value to show and decides what a tap does.
 */
@Composable
internal fun SelectorTextField(
    modifier: Modifier = Modifier,
    value: String,
    onTap: () -> Unit
) {
    // The 16dp top padding comes before the border, so it is outer spacing. The later padding sits
    // inside the border and background. With a 50dp height, the 8dp top and bottom insets leave
    // 34dp for the content. Because clickable is applied after that inner padding, taps register
    // only inside the inset content area.
    Row(
        // The row builds on the modifier parameter.
        modifier = modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .height(50.dp)
            .border(
                1.dp,
                Theme.colors.outline,
                RoundedCornerShape(4.dp)
            )
            .background(
                Theme.colors.background,
                RoundedCornerShape(4.dp)
            )
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 8.dp,
                bottom = 8.dp
            ).clickable { onTap() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Text wraps its own width, and SpaceBetween pushes the icon to the far end.
        Text(
            text = value,
            color = Theme.colors.secondary,
            modifier = Modifier
                .wrapContentWidth()
                .background(
                    Color.Transparent,
                    RoundedCornerShape(4.dp)
                )
        )
        // The icon uses the secondary colour, the same as the text.
        Icon(
            painter = painterResource(R.drawable.right_arrow),
            contentDescription = "Right Arrow",
            tint = Theme.colors.secondary
        )
    }
}

@PhonePreview
@Composable
fun PreviewSelectorTextField() {
    ScribeTheme {
       // A no-op onTap keeps the preview static.
       SelectorTextField(value = "Main value", onTap = {})
    }
}
