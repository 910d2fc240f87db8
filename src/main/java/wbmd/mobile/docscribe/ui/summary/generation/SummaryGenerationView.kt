/*
 * Shows a full-screen waiting view while a summary is being produced, laid out with a
 * ConstraintLayout against two horizontal guidelines. A blinking recording animation sits on the
 * upper guideline, a bold title hangs from the lower one, and a subtitle is chained beneath the
 * title with text chosen by state.isSummarized. A bordered transparent button pinned to the bottom
 * sends SummaryEvent.OnGoToHome through onEvent, the only event this view emits. A preview renders
 * it inside ScribeTheme with a default SummaryPageState and a no-op event handler.
 */
package wbmd.mobile.docscribe.ui.summary.generation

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
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.summary.SummaryPageState
import wbmd.mobile.docscribe.ui.summary.toAnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun SummaryGenerationView(state: SummaryPageState, onEvent: (SummaryEvent) -> Unit) {
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(Theme.colors.background)) {
        val (box, title, subtitle, button) = createRefs()
        // Guidelines are fractions of the parent's height; on an 800dp tall screen guideline40
        // lies at 320dp and guideline60 at 480dp.
        val guideline40 = createGuidelineFromTop(0.4f)
        val guideline60 = createGuidelineFromTop(0.6f)

        Box(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(box) {
                    // Linking both top and bottom to the same guideline centres the box vertically
                    // on that line, so the animation straddles 40% instead of starting there.
                    top.linkTo(guideline40)
                    bottom.linkTo(guideline40)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
        ) {
            // The animation's status is mapped from state.status through toAnimationStatus, so a
            // change in page status redraws it.
            RecordingAnimation(RecordingAnimationState(state.status.toAnimationStatus, blink = true), null, null)
        }

        Text(text = stringResource(R.string.docs_generating_summary),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.constrainAs(title) {
                // Anchoring the title's top at 60% keeps it below the animation, and the start and
                // end links centre it horizontally.
                top.linkTo(guideline60)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            })

        Text(
            text = stringResource(
                if (state.isSummarized
                ) R.string.docs_reading_notes
                else R.string.docs_writing_notes
            ),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier
                .padding(16.dp)
                .constrainAs(subtitle) {
                    // The subtitle hangs from the title's bottom, and the padding before
                    // constrainAs adds 16dp on every side of it.
                    top.linkTo(title.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                })

        // A 999dp corner radius exceeds half the button's height, so the border is drawn as a
        // fully rounded pill.
        Button(
            onClick = { onEvent(SummaryEvent.OnGoToHome) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .border(
                    width = 1.dp,
                    color = Theme.colors.primary,
                    shape = RoundedCornerShape(999.dp)
                )
                .constrainAs(button) {
                    // Only the bottom is constrained; fillMaxWidth with padding gives its
                    // horizontal extent.
                    bottom.linkTo(parent.bottom)
                },
            colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
        ) {
            Text(
                text = stringResource(R.string.docs_back_to_home),
                style = TextStyle(
                    color = Theme.colors.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            )
        }
    }
}

@PhonePreview
@Composable
private fun SummaryGenerationPreview() {
    ScribeTheme {
        // The empty lambda discards any event raised while previewing.
        wbmd.mobile.docscribe.ui.summary.generation.SummaryGenerationView(
            SummaryPageState(),
            {})
    }
}
