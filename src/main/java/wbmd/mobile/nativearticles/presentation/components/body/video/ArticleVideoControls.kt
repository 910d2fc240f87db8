/*
 * Draws the overlay controls for an article video purely from ArticleVideoControlsState, reporting
 * each action through a callback. It keeps no state of its own, so a tap only shows a visible
 * change once the caller updates the state it passes in. A tap anywhere on the outer box asks to
 * flip showControls.
 */
package wbmd.mobile.nativearticles.presentation.components.body.video

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.video.ArticleVideoControlsState

/**
 * Controls drawn over an article video. A tap on the video shows or hides them; while shown they
 * offer play/pause, a seek bar, mute and fullscreen.
 */
@Composable
fun ArticleVideoControls(
    state: ArticleVideoControlsState,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onToggleMute: () -> Unit,
    onToggleFullscreen: () -> Unit,
    onVisibilityChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click covers the whole box, including the dimmed area around the buttons.
    Box(
        modifier = modifier.clickable { onVisibilityChanged(!state.showControls) },
        contentAlignment = Alignment.Center,
    ) {
        // Returning early leaves the box empty but still clickable, so the next tap can bring the
        // controls back.
        if (!state.showControls) return@Box
        // Dims the video under the controls; it is drawn first so the buttons sit on top of it.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)))
        // Centred by the outer box's contentAlignment; both the icon and its spoken description
        // follow isPlaying.
        IconButton(onClick = onPlayPause) {
            Icon(
                painter = painterResource(if (state.isPlaying) R.drawable.ic_pause else R.drawable.ic_play),
                contentDescription = stringResource(
                    if (state.isPlaying) R.string.article_pause_audio_description else R.string.article_play_audio_description,
                ),
                tint = Color.White,
            )
        }
        Column(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(horizontal = 8.dp),
        ) {
            // A duration of zero or less hides the seek bar until a positive length is known.
            if (state.duration > 0) {
                // The position is clamped into range, so 12000 with a duration of 10000 shows at
                // 10000; each drag step calls onSeek with the value cut to a whole Long.
                Slider(
                    value = state.currentPosition.coerceIn(0L, state.duration).toFloat(),
                    onValueChange = { onSeek(it.toLong()) },
                    valueRange = 0f..state.duration.toFloat(),
                )
            }
            // SpaceBetween pins mute to the left edge and fullscreen to the right edge.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                IconButton(onClick = onToggleMute) {
                    Icon(
                        painter = painterResource(if (state.isMuted) R.drawable.icon_mute else R.drawable.icon_unmute),
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
                // Shows the same expand icon in both modes; no fullscreen flag is read here.
                IconButton(onClick = onToggleFullscreen) {
                    Icon(
                        painter = painterResource(R.drawable.ic_expand),
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
            }
        }
    }
}
