/*
 * Renders a drawable resource id as a Material icon, passing modifier and tint through; the
 * default Color.Unspecified tint leaves the drawable's own colors unchanged.
 */
package wbmd.mobile.eed.extensions

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun EEDIcon(
    resourceId: Int,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    description: String = "Icon"
) {

    Icon(
        painter = painterResource(resourceId),
        contentDescription = description,
        modifier = modifier,
        tint = tint
    )

}
