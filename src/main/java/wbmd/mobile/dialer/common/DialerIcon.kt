/*
 * Draws a Material 3 icon from the drawable resource of a DialerIcons value, and makes it
 * clickable only when a click handler is given.
 */
package wbmd.mobile.dialer.common

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun DialerIcon(
    icon: DialerIcons,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    description: String = "",
    onClick: (() -> Unit)? = null

) {
    Icon(
        painter = painterResource(id = icon.resourceId),
        contentDescription = description,
        modifier = modifier
            .then(if (onClick == null) Modifier else Modifier.clickable { onClick() }),
        tint = tint
    )
}
