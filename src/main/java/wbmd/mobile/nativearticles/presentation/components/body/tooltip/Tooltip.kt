package wbmd.mobile.nativearticles.presentation.components.body.tooltip

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.delay
import wbmd.mobile.nativearticles.domain.tooltip.TooltipConfig
import wbmd.mobile.nativearticles.presentation.providers.LocalTooltipManager

/**
 * Tooltip with auto-dismiss.
 *
 * @param visible Whether tooltip is visible
 * @param text Tooltip text
 * @param onDismiss Callback for dismissal
 * @param timeoutMs Auto-dismissal timeout (reads from [LocalTooltipManager] by default)
 * @param offset Position offset from anchor
 * @param modifier Modifier for the tooltip container
 */
@Composable
fun Tooltip(
    text: String,
    visible: Boolean,
    modifier: Modifier = Modifier,
    timeoutMs: Long =
        LocalTooltipManager.current?.config?.longPressTimeoutMs
            ?: TooltipConfig.Default.longPressTimeoutMs,
    onDismiss: () -> Unit,
    offset: DpOffset = DpOffset(0.dp, 8.dp),
) {
    // Local state to track if auto-dismiss has occurred
    var shouldDismiss by remember { mutableStateOf(false) }

    // Reset shouldDismiss when visible becomes true
    LaunchedEffect(visible) {
        // Keyed on visible, so hiding cancels the pending delay and no timeout fires. Resetting
        // first keeps an earlier timeout from hiding a new show at once.
        if (visible) {
            shouldDismiss = false
            delay(timeoutMs)
            shouldDismiss = true // Mark as dismissed after timeout
        }
    }

    // Call onDismiss when shouldDismiss becomes true
    LaunchedEffect(shouldDismiss) {
        // Runs once each time the flag turns true, so the timeout reports dismissal through the
        // same callback as a tap or outside click.
        if (shouldDismiss) {
            onDismiss()
        }
    }

    // Starts hiding the popup as soon as the timeout passes, even before the caller sets visible
    // to false. The popup stays composed until the fade-out finishes.
    val visibleState = remember { MutableTransitionState(false) }
    visibleState.targetState = visible && !shouldDismiss
    if (visibleState.currentState || visibleState.targetState) {
        val density = LocalDensity.current
        // Popup takes pixels, so the dp offset is converted at the current density, e.g. 8.dp at
        // density 2.0 gives 16 px.
        val intOffset =
            IntOffset(
                x = density.run { offset.x.roundToPx() },
                y = density.run { offset.y.roundToPx() },
            )

        Popup(
            offset = intOffset,
            onDismissRequest = onDismiss,
            properties = PopupProperties(
                focusable = false,
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
            ),
        ) {
            // Visibility starts at false, so each show plays the 300 ms fade-in and each hide
            // plays the 200 ms fade-out before the popup leaves composition.
            AnimatedVisibility(
                modifier = modifier,
                visibleState = visibleState,
                enter = fadeIn(tween(300)),
                exit = fadeOut(tween(200)),
            ) {
                TooltipContent(
                    text = text,
                    onDismiss = onDismiss,
                )
            }
        }
    }
}

@Composable
private fun TooltipContent(
    text: String,
    onDismiss: () -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme
    val containerColor = colorScheme.surface.copy(alpha = 0.95f)
    val contentColor = colorScheme.secondary

    // Shadow comes before clip so the shadow is not cut off by the rounded clip.
    Box(
        modifier = Modifier
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(8.dp),
            )
            .clip(RoundedCornerShape(8.dp))
            .background(containerColor)
            .clickable(onClick = onDismiss)
            .padding(12.dp)
            .semantics(mergeDescendants = false) {
                contentDescription = text
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = text,
            color = contentColor,
            fontSize = 14.sp,
            style = MaterialTheme.typography.bodySmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}
