/*
 * Draws the screen shown while a visit is being transcribed: a full-screen constraint layout on
 * the theme background holds the recording animation and a bold, centered caption. Two horizontal
 * guidelines at half and four-fifths of the height place these two children, so their positions
 * scale with screen height. The preview renders the view inside the app theme with a transcribing
 * state.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState

@Composable
fun TranscribeView(
    state: RecordingState,
    onEvent: (ViewEvent) -> Unit,
) {
    ConstraintLayout(Modifier.fillMaxSize().background(Theme.colors.background)) {
        val (animationRef, headerRef) = createRefs()
        // Guidelines are fractions of the layout height from the top; on an 800dp-tall screen the
        // midline sits at 400dp and bottomLine at 640dp.
        val midline = createGuidelineFromTop(.5F)
        val bottomLine = createGuidelineFromTop(.8F)

        // active animation centered vertically on the midline
        Box(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(animationRef) {
                    // Tying both top and bottom to the same guideline centers the wrap-sized box
                    // on that line rather than stretching it.
                    top.linkTo(midline)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(midline)
                },
            content = {
                RecordingAnimation(
                    state = RecordingAnimationState(AnimationStatus.ACTIVE, isRecording = true),
                    null,
                    null,
                )
            }
        )

        Text(
            text = stringResource(R.string.docs_transcribing_visit),
            modifier = Modifier.constrainAs(headerRef) {
                // Only the top is tied to bottomLine, so the caption hangs below the 80% line and
                // grows downward if the text wraps.
                top.linkTo(bottomLine)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        )

    }
}

@Composable
@PhonePreview
private fun TranscribeScreenPreview() {
    ScribeTheme {
        // The view draws the same content for any state it receives.
        TranscribeView(
            RecordingState(sessionStatus = SessionState.TRANSCRIBING, isTesting = false, patientName = "", networkAvailable = true),
            onEvent = {}
        )
    }
}
