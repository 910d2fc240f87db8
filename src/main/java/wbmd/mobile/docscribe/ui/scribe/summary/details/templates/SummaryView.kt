/*
 * Renders the details screen for one generated summary with Jetpack Compose, and keeps no state of
 * its own. The public SummaryView picks the summarization whose id matches the selected one,
 * falling back to the first. It passes that summarization and its list index to a private layout.
 * Every user action leaves through the single event callback as a SummaryEvent. The layout shows
 * copy and disclaimer controls outside edit mode, the summary content below them, and a
 * like/dislike bar with its feedback dialog when feedback is enabled, with alerts drawn over
 * everything.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.details.templates

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryPageState
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryStatus
import wbmd.mobile.docscribe.ui.scribe.summary.details.templates.content.Content
import wbmd.mobile.docscribe.ui.scribe.summary.dialogs.SummaryAlerts
import wbmd.mobile.docscribe.ui.scribe.summary.dialogs.SummaryFeedbackDialog

@Composable
fun SummaryView(
    state: SummaryPageState,
    event: (SummaryEvent) -> Unit,
) {
    // Nothing is drawn while summary is null. indexOfFirst returns -1 when no item has the
    // selected id, and that is clamped to 0. For example, ids [7, 9] with selection 5 show item 0.
    // getOrNull then fails only for an empty list, which draws nothing.
    state.summary?.let { summary ->
        summary.summarization.indexOfFirst { it.summaryId == state.selectedSummaryId }
            .let { if (it < 0) 0 else it }
            .let { index ->
                summary.summarization.getOrNull(index)?.let { summarization ->
                    SummaryView(
                        state = state,
                        response = summary,
                        summarization = summarization,
                        onSummarizationUpdate = {
                            event(SummaryEvent.OnEditSummarization(index, it))
                        },
                        event = event
                    )
                }
            }
    }
}

/**
 * Lays out one summarization. Text edits go up through onSummarizationUpdate as a whole
 * Summarization, while every other action is sent straight to event.
 */
@Composable
private fun SummaryView(
    state: SummaryPageState,
    response: SummaryResponse,
    summarization: Summarization,
    onSummarizationUpdate: (Summarization) -> Unit,
    event: (SummaryEvent) -> Unit,
) {
    // The context is read during composition because the click lambdas run later, outside
    // composition, and still need it for the copy and feedback events.
    val context = LocalContext.current
    // The Box stacks its children, so SummaryAlerts, added after the Column, is drawn on top of
    // the page content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The copy button and the disclaimer row exist only while not editing. In edit mode
            // the content area starts right below the top padding.
            if (state.editMode.not()) {
                // The button is drawn as an outlined pill: a transparent container with a
                // primary-colored border rounded to 24.dp.
                Button(
                    onClick = { event(SummaryEvent.OnCopyAll(summarization.summary, context)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .border(1.dp, Theme.colors.primary, RoundedCornerShape(24.dp)),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
                ) {
                    Row(
                        modifier = Modifier.wrapContentWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The icon has its own click handler that sends the same OnCopyAll event
                        // with the current summary text as the surrounding button.
                        ScribeIcon(
                            icon = ScribeIcons.COPY_ALL,
                            onClick = {
                                event(SummaryEvent.OnCopyAll(summarization.summary, context))
                            },
                            description = "Copy All"
                        )
                        Text(
                            text = stringResource(R.string.docs_copy_all),
                            style = TextStyle(
                                color = Theme.colors.primary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center,
                                lineHeight = 24.sp
                            )
                        )
                    }
                }
                // The whole full-width row is the tap target for opening the disclaimer, not just
                // its icon or text.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp)
                        .clickable {
                            event(SummaryEvent.OnSummaryDisclaimer)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ScribeIcon(
                        icon = ScribeIcons.INFO,
                        description = "Copy to EHR"
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.docs_disclaimer_want_to_copy),
                        style = TextStyle(
                            color = Theme.colors.primary,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }


            // weight(1f) gives Content all the height left over after the fixed controls above and
            // the feedback bar below, which keeps that bar pinned to the bottom. The arguments are
            // positional, so their order must match Content's parameter list.
            Content(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state.editMode,
                summarization.summary,
                summarization.template,
                event,
                {
                    // Only the summary text is replaced in the copy; template, id and the other
                    // fields carry over. The index resolved in the public overload goes up with
                    // it, so the edit targets the item on screen even after the fallback to 0.
                    onSummarizationUpdate(
                        summarization.copy(
                            summary = it
                        )
                    )
                },
                response.patientName
            )

            // The comparison with true treats a null showFeedback as hidden. The bar is also
            // hidden in edit mode.
            if (state.editMode.not() && state.showFeedback == true) {
                LikeDislike(state, event)
                // The dialog shows only while the alert state is a dialog for summary feedback. On
                // submit it is dismissed first and the feedback is posted second.
                if (state.alertState.type == AlertType.DIALOG &&
                    state.alertState.alert == Alert.Summary.SummaryFeedback
                ) {
                    SummaryFeedbackDialog(
                        choices = state.feedbackChoices,
                        onDismiss = { event(SummaryEvent.OnDismissDialog) },
                        onSubmit = {
                            event(SummaryEvent.OnDismissDialog)
                            event(SummaryEvent.OnFeedbackPosted(it, context))
                        })
                }
            }
        }

        // Alerts receive the whole page state and response and decide for themselves what, if
        // anything, to show.
        SummaryAlerts(state, response, event)
    }
}

/**
 * A feedback bar with a prompt and two thumb icons, whose filled or outline look follows
 * state.isLiked.
 */
@Composable
private fun LikeDislike(
    state: SummaryPageState,
    event: (SummaryEvent) -> Unit,
) {
    val context = LocalContext.current
    // The background is primaryContainer in dark theme and secondaryContainer in light theme.
    val bkgColor = if (isSystemInDarkTheme()) Theme.colors.primaryContainer else Theme.colors.secondaryContainer

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(bkgColor)
            .padding(horizontal = 45.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.docs_summary_feedback_ques_summary),
            color = Theme.colors.onTertiaryContainer,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
        // This inner row fills the width left after the prompt text and spreads the two icons
        // evenly across it.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            var likeIcon = ScribeIcons.LIKE
            var dislikeIcon = ScribeIcons.DISLIKE
            // Feedback can only be sent while no answer has been given yet
            var unanswered = true
            // A null isLiked means no answer yet. True fills the like icon and false fills the
            // dislike icon. Once answered, both taps do nothing; after a like, for example,
            // tapping dislike sends no event.
            state.isLiked?.let {
                unanswered = false
                when (it) {
                    true -> likeIcon = ScribeIcons.LIKE_FILLED
                    false -> dislikeIcon = ScribeIcons.DISLIKE_FILLED
                }
            }
            // The trailing lambda is the icon's click handler. Only the first answer emits
            // OnFeedbackClicked, carrying true for like.
            ScribeIcon(likeIcon) {
                if (unanswered) {
                    event(SummaryEvent.OnFeedbackClicked(true, context))
                }
            }
            // This mirrors the like handler but sends false.
            ScribeIcon(dislikeIcon) {
                if (unanswered) {
                    event(SummaryEvent.OnFeedbackClicked(false, context))
                }
            }
        }
    }
}

/**
 * Previews the bar with feedback shown and a no-op event handler, so tapping the icons in the
 * preview does nothing.
 */
@Preview(showBackground = true)
@Composable
private fun LikeDislikePreview() = LikeDislike(
    SummaryPageState(status = SummaryStatus.FINISHED,
        showFeedback = true,
        alertState = AlertState(alert = Alert.Summary.SummaryFeedback),
        isSummarized = true,
        transcriptId = 1,
        patientName = "Dummy",
        networkAvailable = true),
    {})
