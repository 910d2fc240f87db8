/*
 * Draws a recording indicator: a circular nucleus that holds caller content, with three rotated
 * ovals (electrons) behind it that appear only while the status is active. RecordingAnimation
 * reads status, isRecording and speakingLevel from RecordingAnimationState and hands them down.
 * Nucleus picks its border color from the status, and each Electron animates its own height and
 * opacity. While recording, an electron's height follows the speaking level through toHeight.
 * Otherwise it moves toward fixed targets that are toggled when its effect launches.
 */
package wbmd.mobile.docscribe.ui.widgets

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.SpeakingLevel
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.isSilence

@Composable
fun RecordingAnimation(
    state: RecordingAnimationState,
    onClicked: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = null
) {
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Electrons are emitted before the nucleus in the same Box, so the nucleus is layered on
        // top of them.
        if(state.status.isActive()) {
            // Electrons as (rotation, delay) pairs
            listOf(
                0f to 100f,
                60f to 200f,
                300f to 300f
            ).forEach { (rotationAngle, delay) ->
                Electron(
                    rotationAngle = rotationAngle,
                    delay = delay,
                    isRecording = state.isRecording,
                    speakingLevel = state.speakingLevel
                )
            }
        }
        // Nucleus
        if(content != null) {
            // The interaction source is remembered so it survives recomposition. With a null
            // indication the click shows no ripple. onClicked is only reachable when content is
            // given, because the nucleus is skipped otherwise.
            val source = remember { MutableInteractionSource() }
            Nucleus(
                modifier = Modifier.size(200.dp).clickable(source, null) {
                    onClicked?.invoke()
                },
                state = state,
                content = content
            )
        }
    }
}

@Composable
fun Nucleus(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Theme.colors.background,
    borderColor: Color = Theme.colors.onBackground,
    borderNucleusColor: Color = Theme.colors.outlineVariant,
    inactiveColor: Color = Theme.colors.onTertiary,
    state: RecordingAnimationState,
    content: @Composable () -> Unit
) {

    // Active takes priority. NOT_STARTED uses the outline variant, and every other status, such as
    // PAUSED, falls to inactiveColor.
    val statusBorderColor = when {
        state.status.isActive() -> borderColor
        state.status == AnimationStatus.NOT_STARTED -> borderNucleusColor
        else -> inactiveColor
    }
    // Background, border and clip all use CircleShape, so the content is cut to the same circle
    // the border draws.
    Box(
        modifier = modifier
            .background(backgroundColor, CircleShape)
            .border(2.dp, statusBorderColor, CircleShape)
            .clip(CircleShape),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
fun Electron(
    rotationAngle: Float,
    delay: Float,
    isRecording: Boolean,
    speakingLevel: SpeakingLevel,
) {
    val targetOpacity = remember { mutableFloatStateOf(0.3f) }
    val targetHeight = remember { mutableStateOf(340.dp) }
    // Silence only counts while recording. A silent level while not recording still gets the
    // looping specs below.
    val isSilence = speakingLevel.isSilence() && isRecording

    val opacity = animateFloatAsState(
        targetValue = targetOpacity.floatValue,
        animationSpec = if (isSilence) {
            tween(durationMillis = 300)
        } else {
            // The duration is 500 plus the delay, so the electrons with delays 100, 200 and 300
            // loop at 600, 700 and 800 ms and drift out of phase.
            infiniteRepeatable(
                animation = tween(durationMillis = (500 + delay).toInt(), easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            )
        },
        label = "Opacity Animation"
    )

    // While recording, the target comes from the speaking level, for example LOUD gives 380.dp.
    // Otherwise it is targetHeight, which starts at 340.dp.
    val height = animateDpAsState(
        targetValue = if (isRecording) speakingLevel.toHeight() else targetHeight.value,
        animationSpec = if (isSilence) {
            tween(durationMillis = 300)
        } else {
            infiniteRepeatable(
                animation = tween(durationMillis = (500 + delay).toInt(), easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        },
        label = "Height Animation"
    )

    // Toggle target opacity and height while not recording
    LaunchedEffect(rotationAngle, delay) {
        // isRecording is read as captured when the effect launched. The effect re-runs only when
        // rotationAngle or delay change, not when recording starts or stops.
        if(!isRecording) {
            targetOpacity.floatValue = if (targetOpacity.floatValue == 0.3f) 0.6f else 0.3f
            // On the first run the start value of 340.dp is not 200.dp, so the target becomes
            // 200.dp. Opacity likewise flips from 0.3 to 0.6.
            targetHeight.value = if (targetHeight.value == 200.dp) 3600.dp else 200.dp
        }
    }

    // Each electron gets a fixed 200.dp width and an animated height, and is rotated about its
    // centre by rotationAngle.
    Box(
        modifier = Modifier
            .height(height.value)
            .width(200.dp)
            .graphicsLayer(rotationZ = rotationAngle),
        contentAlignment = Alignment.TopStart
    ) {
        // The theme color keeps its hue, and its alpha is replaced by the animated opacity.
        val color = Theme.colors.onBackground.copy(alpha = opacity.value)
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The oval fills the whole Box, so its vertical extent is the animated height.
            drawOval(
                color = color,
                topLeft = Offset.Zero,
                size = Size(
                    size.width,
                    size.height
                )
            )
        }
    }
}

@PhonePreview
@Composable
private fun RecordingAnimationPreview() {
    ScribeTheme {
    }
}

/**
 * Louder levels give taller electrons, from 160.dp at SILENCE to 380.dp at LOUD. Because the when
 * is an expression, it must cover every SpeakingLevel value.
 */
private fun SpeakingLevel.toHeight(): Dp = when (this) {
    SpeakingLevel.SILENCE -> 160.dp
    SpeakingLevel.LOW -> 300.dp
    SpeakingLevel.MEDIUM -> 340.dp
    SpeakingLevel.LOUD -> 380.dp
}

fun AnimationStatus.isActive() = this == AnimationStatus.ACTIVE

fun AnimationStatus.isPaused() = this == AnimationStatus.PAUSED
