/*
 * Shows the full-screen waiting state while a summary is produced. It takes a SummaryPageState and
 * reports the screen's one user action through the onEvent callback. A ConstraintLayout places a
 * recording animation, a title, a subtitle and a back button against two horizontal guidelines.
 * The animation's status is derived from state.status, and the subtitle changes with isSummarized.
 * The button only emits SummaryEvent.OnGoToHome and leaves the navigation itself to the caller.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.generation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryPageState
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryStatus
import wbmd.mobile.docscribe.ui.scribe.summary.toAnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState

@Composable
fun SummaryGenerationView(
    state: SummaryPageState,
    onEvent: (SummaryEvent) -> Unit,
) {
    ConstraintLayout(
        Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
    ) {
        // Each of these refs is bound exactly once below through constrainAs, and the other
        // widgets' constraints point at these bindings.
        val (animation, title, subtitle, back) = createRefs()
        // The guidelines sit at 40% and 60% of the layout height, so on an 800dp-tall layout the
        // midline is at 320dp and the bottomline is at 480dp.
        val midline = createGuidelineFromTop(fraction = 0.4f)
        val bottomline = createGuidelineFromTop(fraction = 0.6f)
        Box(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(animation) {
                    // Both the top and the bottom are linked to the same guideline, which centres
                    // the box vertically on the midline instead of starting it there.
                    top.linkTo(midline)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(midline)
                }
        ) {
            // isRecording is fixed to true so the animation plays throughout generation, and only
            // status varies with the page state.
            RecordingAnimation(
                RecordingAnimationState(
                    status = state.status.toAnimationStatus,
                    isRecording = true
                ),
                null,
                null
            )
        }
        Text(
            text = stringResource(R.string.docs_generating_summary),
            modifier = Modifier
                .constrainAs(title) {
                    // The title starts at the 60% line, which leaves the band down from the
                    // midline for the lower half of the animation.
                    top.linkTo(bottomline)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
        Text(
            text = stringResource(
                if (state.isSummarized) {
                    R.string.docs_reading_notes
                } else {
                    R.string.docs_writing_notes
                }
            ),
            modifier = Modifier
                .padding(all = 16.dp)
                .constrainAs(subtitle) {
                    // The subtitle hangs from the title's bottom edge, and the padding before
                    // constrainAs adds 16dp of space on every side.
                    top.linkTo(title.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        )
        // The padding comes before the border, so the outline is drawn inside a 16dp inset, and
        // the 999dp corner radius rounds the ends into a pill.
        Button(
            onClick = {
                onEvent(SummaryEvent.OnGoToHome)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = 16.dp)
                .border(
                    width = 1.dp,
                    color = Theme.colors.primary,
                    shape = RoundedCornerShape(999.dp)
                )
                .constrainAs(back) {
                    // Only the bottom is linked, and fillMaxWidth supplies the horizontal
                    // placement.
                    bottom.linkTo(parent.bottom)
                },
            colors = ButtonDefaults.textButtonColors(
                containerColor = Color.Transparent
            )
        ) {
            Text(
                text = stringResource(R.string.docs_go_back),
                color = Theme.colors.primary,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}


@PhonePreview
@Composable
private fun SummaryGenerationPreview() {
    ScribeTheme {
        // The preview uses a not-yet-summarized, in-progress state, so it shows the writing-notes
        // subtitle.
        SummaryGenerationView(
            state = SummaryPageState(isSummarized = false, transcriptId = 0, patientName = "", status = SummaryStatus.GENERATION_IN_PROGRESS, networkAvailable = true),
            onEvent = {}
        )
    }
}
