package com.welrafen.uicomponents.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import com.welrafen.uicomponentssample.R

@Composable
fun AspectRatioImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    aspectRatio: Float
) {
    // The Box fills the incoming constraints, and the Layout reports constraints.maxWidth by
    // maxHeight, so bounded constraints are expected.
    Box(modifier.fillMaxSize()) {
        Layout(
            content = {
                Image(
                    painter = painter,
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        ) { measurables, constraints ->

            /**
             * At first, layout asks children widgets for the size they are satisfied
             * to be with the constraints provided
             * As the height is unknown till we get the aspect ratio, we'll ask for
             * the maximum possible height
             **/
            val placeable = measurables[0].measure(
                // As our image will always have the same size as the the size of
                // what we want as the final widget, we should always start from
                // the biggest constraints
                constraints.copy(
                    maxWidth = constraints.maxWidth.times(aspectRatio).toInt(),
                    maxHeight = constraints.maxWidth.div(aspectRatio).toInt(),
                )
            )

            // Set the size of the layout as big as it can
            layout(
                width = constraints.maxWidth,
                height = constraints.maxHeight
            ) {
                // Place the children widgets inside the layout that we dropped on the screen
                placeable.placeRelative(
                    placeable.width.minus(constraints.maxWidth).div(-2),
                    placeable.height.minus(constraints.maxHeight).div(-2)
                )
            }
        }
    }
}
@PhonePreview
@Composable
fun MyScreen() {
    // With aspectRatio 1, both measuring bounds equal the maximum width.
    AspectRatioImage(
        painter = painterResource(id = R.drawable.half_image),
        contentDescription = "Image",
        modifier = Modifier.fillMaxWidth(),
        aspectRatio = 1f
    )
}
