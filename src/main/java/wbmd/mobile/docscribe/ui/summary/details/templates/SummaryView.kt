/*
 * Renders the detail page of a generated summary as Jetpack Compose UI. The public SummaryView
 * walks each Summarization in the page state's summary and passes it, with its index, to a private
 * overload. That overload lays out a copy-all button, a disclaimer row, the content and an
 * optional feedback bar inside one ConstraintLayout. No state is held here: edits and every user
 * action leave only through the event callback, with edits tagged by the summarization's index so
 * the caller can update the right entry.
 */
package wbmd.mobile.docscribe.ui.summary.details.templates

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.extensions.toList
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.summary.SummaryPageState
import wbmd.mobile.docscribe.ui.summary.details.templates.content.Content
import wbmd.mobile.docscribe.ui.summary.dialogs.SummaryAlerts
import wbmd.mobile.docscribe.ui.summary.dialogs.SummaryFeedbackDialog

/**
 * When state.summary is null nothing is drawn. Otherwise one private layout is emitted per
 * summarization in list order, so a summary with three summarizations gives three layouts, each
 * filling the available size.
 */
@Composable
fun SummaryView(state: SummaryPageState, event: (SummaryEvent) -> Unit) {
    // The index is captured in each edit lambda, so an edit made in the second summarization
    // arrives as OnEditSummarization(1, updated).
    state.summary?.let { summary ->
        summary.summarization.forEachIndexed { index, summarization ->
            SummaryView(
                state = state,
                response = summary,
                summarization = summarization,
                onSummarizationUpdate = {
                    event(SummaryEvent.OnEditSummarization(index, it))
                },
                event = event,
            )
        }
    }
}

/**
 * Draws one summarization. The edit mode, feedback and alert flags come from the shared page
 * state, while the text and template come from the single summarization passed in.
 */
@Composable
private fun SummaryView(
    state: SummaryPageState,
    response: SummaryResponse,
    summarization: Summarization,
    onSummarizationUpdate: (Summarization) -> Unit,
    event: (SummaryEvent) -> Unit,
) {
    // The Context is read here during composition because LocalContext.current cannot be called
    // inside the non-composable onClick lambdas that send it along with OnCopyAll.
    val context = LocalContext.current
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .padding(top = 16.dp)) {
        // The header and ehr rows are only composed outside edit mode, and the feedback row only
        // when feedback is shown, yet content still links to ehr and to the barrier built from
        // feedback.
        val (header, ehr, content, feedback) = createRefs()
        // The barrier sits on the top edge of the feedback row, and the content's bottom is linked
        // to it so the content ends above the bar.
        val bottomLine = createTopBarrier(feedback)
        if (!state.editMode) {
            Button(
                onClick = {
                    val text = summarization.summary.toList(response.patientName, summarization.template)
                    event(SummaryEvent.OnCopyAll(text, context))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
                    .border(1.dp, Theme.colors.primary, RoundedCornerShape(24.dp))
                    .constrainAs(header) {
                        top.linkTo(parent.top)
                    },
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            ) {
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The icon has its own onClick that repeats the button's action, so a tap that
                    // lands on the icon still copies.
                    ScribeIcon(ScribeIcons.COPY_ALL, contentDescription = "Copy All", onClick = {
                        val text = summarization.summary.toList(response.patientName, summarization.template)
                        event(SummaryEvent.OnCopyAll(text, context))
                    })
                    Text(
                        text = stringResource(id = R.string.docs_copy_all),
                        style = TextStyle(
                            color = Theme.colors.primary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp,
                        ),
                    )
                }
            }
            // This row sits below the copy button, and a tap anywhere in it sends
            // OnSummaryDisclaimer.
            Row(horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
                    .constrainAs(ref = ehr) {
                        top.linkTo(header.bottom)
                    }
                    .clickable {
                        event(SummaryEvent.OnSummaryDisclaimer)
                    }) {
                ScribeIcon(ScribeIcons.INFO, contentDescription = "Copy to EHR")
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(
                        id = R.string.docs_disclaimer_want_to_copy,
                    ),
                    style = TextStyle(
                        color = Theme.colors.primary,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                )
            }
        }
        // Content is linked to ehr.bottom, the feedback barrier and both parent edges, and
        // fillToConstraints stretches its height to fill that space. Its update lambda copies the
        // summarization with only the summary replaced, so the template is kept before
        // onSummarizationUpdate adds the index.
        Content(
            modifier = Modifier.constrainAs(content) {
                top.linkTo(ehr.bottom)
                bottom.linkTo(bottomLine)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                height = Dimension.fillToConstraints
            },
            state.editMode,
            summarization.template,
            summarization.summary,
            event,
            { summary -> onSummarizationUpdate(summarization.copy(summary = summary)) },
            response.patientName,
        )
        // showFeedback is nullable and compared with true, so a null value hides the bar the same
        // way false does.
        if (!state.editMode && state.showFeedback == true) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (isSystemInDarkTheme()) Theme.colors.primaryContainer else Theme.colors.secondaryContainer)
                    .padding(horizontal = 45.dp)
                    .constrainAs(feedback) {
                        bottom.linkTo(parent.bottom)
                    },
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(id = R.string.docs_summary_feedback_ques_summary),
                    color = Theme.colors.onTertiaryContainer,
                    modifier = Modifier.padding(vertical = 10.5.dp),
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                    // The icons are chosen on each recomposition from isLiked. Null keeps both
                    // outlined and clickable, true fills the like icon, false fills the dislike
                    // icon, and either value disables both clicks.
                    var likeIcon = ScribeIcons.LIKE
                    var dislikeIcon = ScribeIcons.DISLIKE
                    // Once a rating has been given, the icons stop reacting to clicks.
                    var clickable = true
                    state.isLiked?.let {
                        clickable = false
                        if (it) likeIcon = ScribeIcons.LIKE_FILLED
                        else dislikeIcon = ScribeIcons.DISLIKE_FILLED
                    }
                    ScribeIcon(likeIcon, onClick = {
                        if (clickable)
                            event(SummaryEvent.OnFeedbackClicked(true))
                    })
                    ScribeIcon(dislikeIcon, onClick = {
                        if (clickable)
                            event(SummaryEvent.OnFeedbackClicked(false))
                    })
                }
            }
            // The dialog sits inside the feedback branch. It opens only when editMode is false,
            // showFeedback is true and the alert state is a DIALOG for SUMMARY_FEEDBACK.
            if (state.alertState.type == AlertType.DIALOG && state.alertState.alert == Alert.Summary.SUMMARY_FEEDBACK) {
                SummaryFeedbackDialog(
                    feedbackChoices = state.feedbackChoices,
                    onDismiss = { event(SummaryEvent.OnDismissDialog) },
                ) {
                    // On submit the dialog is dismissed first, and then the chosen feedback is
                    // posted as a separate event.
                    event(SummaryEvent.OnDismissDialog)
                    event(SummaryEvent.OnFeedbackPosted(it))
                }
            }
        }
    }
    // SummaryAlerts is placed outside the ConstraintLayout and runs in both edit and view mode,
    // once for each summarization drawn.
    SummaryAlerts(state = state, response = response, event = event)
}
