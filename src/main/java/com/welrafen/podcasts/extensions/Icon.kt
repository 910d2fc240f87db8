/*
 * Composable that draws a drawable resource as a Material Icon. The default Unspecified tint
 * leaves the drawable's own colours untouched.
 */
package com.welrafen.podcasts.extensions

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun PodcastAppIcon(
    resourceId: Int,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    description: String = ""
) {
    Icon(
        painter = painterResource(resourceId),
        contentDescription = description,
        modifier = modifier,
        tint = tint
    )
}
