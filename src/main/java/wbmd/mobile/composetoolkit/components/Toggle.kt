/*
 * Draws a switch with an optional state label to its left, built from Compose layout boxes rather
 * than a Material switch. The component keeps its own on/off state, seeded from and re-synced to
 * switchOn. A click flips that state and then reports the new value through onToggle. The state
 * drives the label text, the border and thumb colors, the thumb icon, and an animated horizontal
 * bias that slides the thumb between the track's ends.
 */
package wbmd.mobile.composetoolkit.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.theme.Theme

/**
 * Preview of the toggle in its on state with both labels shown, so the label column is visible.
 */
@Composable
@Preview
fun TogglePreview(){
    Toggle(
        textOn = "On",
        textOff = "Off",
        switchOn = true,
        onToggle = {}
    )
}

/**
 * @param textOn is set to empty string ("") and textOff is set to empty string ("") to hide texts
 * @param modifier sequence of appearance should be applied, like modifier.size(24, 24).padding(all = 8)
 * @param borderWidth sets toggle's border width
 * @param cornerSize sets toggle's corner size in (%) value instead of Dp for pill shaped toggle
 * @param iconInnerPadding sets toggle thumb's icon padding, default is 4
 * @param onToggle provides boolean value toggle is on or not
 */
@Composable
fun Toggle(
    textOn: String,
    textOff: String,
    switchOn: Boolean,
    modifier: Modifier = Modifier,
    activeColor: Color = Theme.colors.primary,
    inactiveColor: Color = Theme.colors.inversePrimary,
    enabled: Boolean = true,
    gapBetweenThumbAndTrackEdge: Dp = 8.dp,
    borderWidth: Dp = 4.dp,
    cornerSize: Int = 50, // Pill shaped
    iconInnerPadding: Dp = 4.dp,
    thumbSize: Dp = 24.dp,
    onToggle: (Boolean) -> Unit
) {
    // The clickable on the track uses this remembered source with a null indication, so taps show
    // no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // A local copy lets the thumb flip right away on click, without waiting for the caller to pass
    // a new switchOn.
    val isEnabled = remember{ mutableStateOf(switchOn) }

    // Runs only when switchOn differs from its last value; if the caller keeps passing the same
    // value after clicks, the locally flipped state stays.
    LaunchedEffect(key1 = switchOn){
        isEnabled.value = switchOn
    }
    // A bias of 1 puts the thumb at the end (right) edge and -1 at the start edge; a change in
    // state animates between them.
    val alignment = animateAlignmentAsState(
        targetBiasValue = if (isEnabled.value) 1F else -1F
    )
    // Rebuilt only when enabled or onToggle changes; when disabled, a click neither flips the
    // state nor calls onToggle, and when enabled the callback receives the already-flipped value.
    val onToggleAction = remember(enabled, onToggle) {
        {
            if (enabled) {
                isEnabled.value = !isEnabled.value
                onToggle(isEnabled.value)
            }
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The label shows only when both strings are non-empty, in a fixed 62dp column
            // right-aligned toward the track; the 10dp spacer stays either way.
            if (textOn.isNotEmpty() && textOff.isNotEmpty()){
                Text(
                    text = if (isEnabled.value) textOn else textOff,
                    modifier = Modifier.width(62.dp),
                    textAlign = TextAlign.End,
                    style = TextStyle(fontSize = 14.sp)
                )
            }
            // 10 dp is space between text and toggle button, feel free to adjust it if you want
            Spacer(modifier = Modifier.width(10.dp))

            // The track has a fixed 67x35dp size, and cornerSize is a percent, so 50 rounds each
            // end by half the height into a pill.
            Box(
                modifier = Modifier
                    .size(width = 67.dp, height = 35.dp)
                    .border(
                        width = borderWidth,
                        color = if (isEnabled.value) activeColor else inactiveColor,
                        shape = RoundedCornerShape(cornerSize)
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onToggleAction
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The horizontal padding insets the thumb's travel: with the 8dp default the inner
                // width is 67 - 16 = 51dp, so a 24dp thumb slides 27dp between its end positions.
                Box(
                    modifier = Modifier
                        .padding(start = gapBetweenThumbAndTrackEdge, end = gapBetweenThumbAndTrackEdge)
                        .fillMaxSize(),
                    contentAlignment = alignment.value
                ) {
                    // The circular background makes this icon the thumb; iconInnerPadding shrinks
                    // the check or cross glyph inside the circle.
                    Icon(
                        imageVector = if (isEnabled.value) Icons.Filled.Done else Icons.Filled.Close,
                        contentDescription = if (isEnabled.value) "Enabled" else "Disabled",
                        modifier = Modifier
                            .size(size = thumbSize)
                            .background(
                                color = if (isEnabled.value) activeColor else inactiveColor,
                                shape = CircleShape
                            )
                            .padding(all = iconInnerPadding),
                        tint = Color.White
                    )
                }
            }
        }
    }

}
/**
 * Turns the animated float into an alignment whose vertical bias of 0 keeps the thumb centered
 * vertically, and yields a new BiasAlignment as the bias changes.
 */
@Composable
private fun animateAlignmentAsState(
    targetBiasValue: Float
): State<BiasAlignment> {
    val bias by animateFloatAsState(targetBiasValue, label = String())
    return derivedStateOf { BiasAlignment(horizontalBias = bias, verticalBias = 0f) }
}
