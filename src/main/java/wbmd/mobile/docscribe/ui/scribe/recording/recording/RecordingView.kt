/*
 * Compose screen shown while a recording is in progress, drawn from a RecordingState and reporting
 * every user action outward as a ViewEvent through onEvent. It stacks a centred microphone
 * animation, a pause banner, a bottom row with delete, elapsed time and save, and the recording
 * dialogs inside one full-screen Box. The screen-on flag follows animState.status, and an in-call
 * audio mode sends a pause event. A preview at the end renders the screen with a sample state and
 * a no-op event handler.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

import android.media.AudioManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.extensions.convertToHHMMSS
import wbmd.mobile.docscribe.extensions.toImage
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribeFullScreenPage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.scribe.recording.recording.dialogs.RecordingViewDialogs
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.isActive
import wbmd.mobile.docscribe.ui.widgets.isPaused
import wbmd.mobile.docscribe.utils.findActivity
import wbmd.mobile.docscribe.utils.keepScreenOn

@Composable
fun RecordingView(state: RecordingState, audioManager: AudioManager, onEvent: (ViewEvent) -> Unit) {
    val context = LocalContext.current
    // Pause the recording while a phone call is in progress
    if (audioManager.mode == AudioManager.MODE_IN_CALL) {
        // AudioManager.mode is not Compose state, so it is only read when something else triggers
        // recomposition, and each such recomposition during a call sends OnPauseRecording again.
        onEvent(
            RecordingEvent.OnPauseRecording
        )
    }

    // Keyed on context and state, so the lambda is rebuilt whenever the state changes. The screen
    // stays on only if the recording is not paused and the caller passes true; for example, paused
    // with true gives keepScreenOn(false). If findActivity returns null, nothing happens.
    val keepScreenOn: (Boolean) -> Unit = remember(context, state) {
        { isScreenOn: Boolean ->
            context.findActivity()?.keepScreenOn(
                !state.animState.status.isPaused() && isScreenOn
            )
        }
    }

    // The page decides when to call this lambda and which Boolean to pass.
    ScribeFullScreenPage(onLoadedPage = keepScreenOn) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Color.Unspecified draws the drawable in its own colours, and the empty description
            // gives accessibility services no label.
            Icon(
                painter = painterResource(R.drawable.icon_hippa),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 16.dp, end = 16.dp)
                    .align(Alignment.TopEnd),
                tint = Color.Unspecified
            )
            Box(modifier = Modifier.wrapContentSize().align(Alignment.Center)) {
                // Remembering on onEvent keeps the same lambda instance across recompositions, so
                // RecordingAnimation is not handed a new callback each time.
                val onMicElev = remember(onEvent) { { onEvent(RecordingEvent.OnMicPressed) } }
                RecordingAnimation(state.animState, onMicElev) {
                    // The mic image comes from recordingStatus, while the animation is driven by
                    // the separate animState.
                    Image(
                        painter = painterResource(state.recordingStatus.toImage),
                        contentDescription = null,
                        modifier = Modifier.size(100.dp)
                    )
                }
            }
            // Both branches set the window flag during composition and repeat it on every
            // recomposition. A status that is neither paused nor active leaves the flag as it was.
            if (state.animState.status.isPaused()) {
                context.findActivity()?.keepScreenOn(false)
                // The 104dp bottom padding lifts the banner above the action row, which sits 36dp
                // from the bottom.
                Row(
                    modifier = Modifier
                        .padding(start = 24.dp, end = 24.dp, bottom = 104.dp)
                        .background(
                            color = Theme.colors.onSecondaryContainer,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.docs_rec_paused),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 14.dp, bottom = 14.dp),
                        style = TextStyle(
                            color = Theme.colors.error,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp
                        )
                    )
                }
            } else if (state.animState.status.isActive()) {
                context.findActivity()?.keepScreenOn(true)
            }
            // SpaceBetween pushes the delete and save icons to the edges and leaves the timer
            // between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 32.dp, end = 32.dp, bottom = 36.dp)
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Delete only asks for the DELETE dialog to be shown. The actual removal depends
                // on how the dialog is answered in RecordingViewDialogs.
                val deleteClick = remember(onEvent) { { onEvent(RecordingEvent.OnShowDialog(DialogType.DELETE, true)) } }
                // A null indication removes the ripple on tap. The interaction source is
                // remembered so it survives recomposition.
                Icon(
                    painter = painterResource(R.drawable.red_delete),
                    contentDescription = "Delete",
                    modifier = Modifier.clickable(
                        remember { MutableInteractionSource() },
                        null,
                        onClick = deleteClick
                    ),
                    tint = Color.Unspecified
                )
                // The elapsed time is re-rendered whenever recordedTime changes in a new state.
                Text(
                    text = state.recordedTime.convertToHHMMSS(),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 28.sp,
                        fontWeight = FontWeight(700),
                        letterSpacing = 3.sp,
                        textAlign = TextAlign.Center,
                    ),
                )
                // Unlike delete, save sends OnFinishRecording directly, with no confirmation
                // dialog.
                val tickClick = remember(onEvent) { { onEvent(RecordingEvent.OnFinishRecording) } }
                Icon(
                    painter = painterResource(R.drawable.green_tick),
                    contentDescription = "Save",
                    modifier = Modifier.clickable(
                        remember { MutableInteractionSource() },
                        null,
                        onClick = tickClick
                    ),
                    tint = Color.Unspecified
                )
            }

            // Drawn last in the Box, so any dialog content is placed above the other children.
            RecordingViewDialogs(state, onEvent)

        }
    }

}


@PhonePreview
@Composable
private fun RecordingViewPreview() {
    // A fixed sample state, so the preview does not depend on a live recording.
    val state = RecordingState(patientName = "Norman", isTesting = false, networkAvailable = true)
    val context = LocalContext.current
    // The preview uses the real system AudioManager, so the in-call check runs as it would on a
    // device.
    val audioManager = context.getSystemService(AudioManager::class.java)
    ScribeTheme {
        RecordingView(
            state = state,
            audioManager = audioManager!!,
            onEvent = remember { { _ -> } }
        )
    }
}
