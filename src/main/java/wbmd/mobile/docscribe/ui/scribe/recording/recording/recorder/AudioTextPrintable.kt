/*
 * Shows multiline text as stacked 20 dp rows that blink together while scrolling upward, and
 * removes every row two seconds after first composition. One infinite transition drives the shared
 * opacity and a second drives the scroll. Both values feed each row's offset and alpha, while a
 * remembered flag cleared by a delayed effect decides whether rows are drawn at all.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun FadingText(text: String) {

    // Remembered so the hidden state survives recomposition; once false, nothing here sets it back
    // to true.
    val showText = remember {
        mutableStateOf(true)
    }

    val infiniteTransition = rememberInfiniteTransition()
    // Fades from invisible to fully opaque over 500 ms, then reverses, so one full blink cycle
    // takes one second.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                500,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )

    val alpha3 by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                500,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )

    // For three lines the target is -60, so halfway through the 5 s cycle the offset is -30 and
    // the third row sits at -30 + 40 = 10 dp.
    val infiniteTransition3 = rememberInfiniteTransition()
    // Scrolls all lines upward by their total height, then restarts
    val cumulativeOffset by infiniteTransition3.animateFloat(
        initialValue = 0f,
        targetValue = -text.lines().size * 20f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                5000,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ), label = ""
    )


    // Hides the text after two seconds
    LaunchedEffect(showText.value) {
        // When the flag flips to false the effect restarts, waits again and writes the same false,
        // which triggers no further recomposition.
        delay(2000)

        showText.value = false
    }

    Box(
        modifier = Modifier
            .height(200.dp)
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty string still yields one empty line, so the preview draws a single blank row and
        // scrolls it by 20 dp.
        text.lines().forEachIndexed { index, line ->
            if (showText.value) {
                // Each row's own position, index times 20, matches its 20 dp height, so rows stay
                // stacked without gaps before the shared scroll offset is added.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                        .offset(
                            x = 0.dp,
                            y = cumulativeOffset.dp + (index * 20).dp
                        )
                        .alpha(alpha)
                ) {
                    // Bottom alignment pins each line to the lower edge of its 20 dp row.
                    Text(
                        text = line,
                        color = Theme.colors.secondary,
                        modifier = Modifier.align(Alignment.BottomStart)
                    )
                }
            }
        }
    }
}
}

@PhonePreview
@Composable
private fun FadingTextPreview() {
    ScribeTheme {
        FadingText("")
    }
}
