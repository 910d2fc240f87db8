/*
 * Shows a typing indicator: an animated image followed by the component's content text, with a
 * suffix of zero to three dots that cycles forever. The composable extends
 * UIComponent.TypingIndicatorComponent and reads its content, so it draws nothing inside its
 * padded row when that text is empty. It remembers a Coil image loader with an ImageDecoder-based
 * decoder so the drawable can animate. An infinite transition steps an integer index that picks
 * the dot suffix.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.UIComponent

@Composable
fun UIComponent.TypingIndicatorComponent.TypingAnimation() {
    val context = LocalContext.current
    // Remembered with no keys, so the loader is built once per composition of this call site and
    // reused across recompositions rather than rebuilt each frame.
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .components {
                add(ImageDecoderDecoder.Factory())
            }
            .build()
    }
    // Typing indicator component measures to wrap content container
    Row(
         modifier = Modifier.padding(
            horizontal = DesignConstants.componentPaddingHorizontal,
            vertical = DesignConstants.contentPaddingVertical
        ),
        horizontalArrangement = Arrangement.Start,  // Left alignment
        verticalAlignment = Alignment.Top
    ) {
        // With empty content the row keeps its padding but has no children, so neither the image
        // nor the dot animation is started.
        if (!content.isEmpty()) {
            // Set animation gif
            AsyncImage(
                model = R.drawable.prompt_animation,
                contentDescription = "Typing Animation",
                imageLoader = imageLoader,
                modifier = Modifier.size(28.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The index below always stays within 0..lastIndex, so indexing this list cannot go
            // out of range.
            val dots = listOf("", ".", "..", "...")
            val infiniteTransition = rememberInfiniteTransition()
            val dotIndex by infiniteTransition.animateValue(
                initialValue = 0,
                targetValue = dots.lastIndex,
                typeConverter = Int.VectorConverter,
                animationSpec = infiniteRepeatable(
                    animation = keyframes {
                        // With four entries the cycle lasts 2400 ms, and index values 0 to 3 are
                        // keyed at 0, 600, 1200 and 1800 ms. The target 3 also applies at 2400 ms,
                        // so three dots hold for the last 600 ms before the cycle restarts at an
                        // empty suffix.
                        durationMillis = dots.size * 600
                        for (i in dots.indices) {
                            i at i * 600
                        }
                    }
                )
            )

            // Typing indicator with dotted animation
            Text(
                 text = content + dots[dotIndex],
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = MaterialTheme.aiSearchColors.aiMessageText
                )
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun TypingIndicatorPreview() {
    // The preview fills the available space and aligns the indicator to the top start, matching
    // how the component arranges its own children.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        UIComponent.TypingIndicatorComponent(
            "12345",
            "",
            "This is the answer generation text and " +
                    "hence testing the fidelity"
        ).TypingAnimation()
    }
}
