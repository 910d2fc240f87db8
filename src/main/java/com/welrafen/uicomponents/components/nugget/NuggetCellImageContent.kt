/*
 * Draws a nugget's image resource as a fixed-size Compose image, using the alignment and colour
 * filter given at construction, so calling the instance runs the composable.
 */
package com.welrafen.uicomponents.components.nugget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.welrafen.uicomponents.models.nugget.NuggetModel

private class NuggetCellImageContent(
    private val nugget: NuggetModel,
    private val imageSize: Dp,
    private val imageAlignment: Alignment,
    private val imageTintColor: ColorFilter
) {
    @Composable
    operator fun invoke() {
        // The null content description marks the image as decorative, so accessibility services
        // skip it.
        Image(
            painter = painterResource(id = nugget.image),
            contentDescription = null,
            modifier = Modifier.size(imageSize),
            alignment = imageAlignment,
            colorFilter = imageTintColor
        )
    }
}
