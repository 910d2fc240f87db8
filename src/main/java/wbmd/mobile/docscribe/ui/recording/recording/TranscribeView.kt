/*
 * Shows the transcribing screen: a looping recording animation centred on a guideline at half the
 * screen height, with a bold, centred transcribing label whose top sits at 80% of the height.
 * ConstraintLayout places both children against these two guidelines. The preview renders the
 * screen inside ScribeTheme with a sample RecordingState.
 */
package wbmd.mobile.docscribe.ui.recording.recording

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
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun TranscribeView(
    state: RecordingState,
    onEvent: (ViewEvent) -> Unit,
) {
    ConstraintLayout(
        Modifier.fillMaxSize()
    ) {
        // These references tie each child's constrainAs block to the layout, so the animation and
        // the label can be placed against the guidelines independently.
        val (icon, text) = createRefs()

        // Guideline fractions are measured from the top of the layout: on an 800dp-tall screen the
        // icon line sits at 400dp and the text line at 640dp.
        val iconGuideline = createGuidelineFromTop(.5f)
        val textGuideline = createGuidelineFromTop(.8f)

        Box(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(icon) {
                    // Linking both top and bottom to the same guideline centres the box vertically
                    // on that line, and linking start and end to the parent centres it
                    // horizontally.
                    top.linkTo(iconGuideline)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(iconGuideline)
                },
        ) {
            // The animation state is built here with a fixed ACTIVE status and looping, so it does
            // not follow the animationState held in state.
            RecordingAnimation(
                state = RecordingAnimationState(
                    curStatus = AnimationStatus.ACTIVE,
                    loop = true
                ),
                null,
                null
            )
        }

        Text(
            text = stringResource(id = R.string.docs_transcribing_visit),
            style = TextStyle(
                fontWeight = FontWeight.Bold,
                fontSize = 28.sp,
                color = Theme.colors.secondary,
                textAlign = TextAlign.Center,
            ),
            modifier = Modifier
                .constrainAs(text) {
                    // Only the top edge is linked, so the label hangs below the guideline instead
                    // of being centred on it.
                    top.linkTo(textGuideline)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
        )
    }
}

@PhonePreview
@Composable
private fun TranscribeScreenPreview() {
    ScribeTheme {

        // The view reads none of these fields, so the preview looks the same whatever values they
        // hold.
        TranscribeView(state = RecordingState(
            question = stringResource(id = R.string.app_name),
            focus = stringResource(id = R.string.app_name),
            action = stringResource(id = R.string.app_name),
            topRemaining = "10",
            bottomRemaining = "20",
            questionRemaining = "1",
            recordingStatus = null,
            amplitudes = floatArrayOf(),
            animationState = RecordingAnimationState(curStatus = AnimationStatus.NONE, isError = true, loop = true),
            progress = 10,
            timer = "08:00",
            isSplit = true,
            recordingSelected = true,
            showBack = true
        ),
            onEvent = {}
        )
    }
}
