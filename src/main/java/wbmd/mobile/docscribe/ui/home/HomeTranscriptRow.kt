/*
 * Renders one tappable home-list row for a transcript, built in a ConstraintLayout. The patient
 * name sits at the top left, and the visit date, plus an optional expiry, sits below it. The top
 * right holds a status pill or copy and delete icons, chosen by the summary status, and a divider
 * line closes the row. Taps on the row go to onTranscriptClicked, and icon taps go to
 * onTranscriptAction as Event.OnTranscriptAction values that carry the transcript and a
 * TranscriptAction.
 */
package wbmd.mobile.docscribe.ui.home

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.extensions.toFormattedDate
import wbmd.mobile.docscribe.extensions.toFormattedExpiryDate
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun HomeTranscriptRow(
    transcript: Transcript,
    onTranscriptClicked: (Transcript) -> Unit,
    onTranscriptAction: (Event.OnTranscriptAction) -> Unit,
) {

    // The Context is read here during composition because the click lambdas run outside
    // composition and cannot read LocalContext themselves; it is then passed along inside each
    // action event.
    val context: Context = LocalContext.current

    // The whole row is clickable and opens the transcript. The copy and delete icons have their
    // own clickable modifiers, so a tap on an icon goes to its own handler.
    ConstraintLayout(modifier = Modifier
        .background(Theme.colors.background)
        .padding(top = 8.dp)
        .clickable {
            onTranscriptClicked(transcript)
        }
    ) {

        // Destructuring createRefs yields one reference per slot; transcriptDob is the reference
        // used for the expiry text.
        val (
            transcriptName,
            transcriptDate,
            transcriptDob,
            copyIcon,
            deleteIcon,
            transcriptStatus,
            divider
        ) = createRefs()

        // These barriers follow whichever icon reaches highest or lowest, so the name can be
        // centred vertically on the icon row.
        val topBarrier = createTopBarrier(copyIcon, deleteIcon)
        val bottomBarrier = createBottomBarrier(copyIcon, deleteIcon)
        // This barrier sits below the lowest of the name and the two icons, so the date line never
        // overlaps the icons when they are taller than the name.
        val bottomBarrierPat = createBottomBarrier(transcriptName, copyIcon, deleteIcon)
        // Both guidelines inset content 16dp from the row edges; text aligns to the start one and
        // the status pill or delete icon aligns to the end one.
        val startGuide = createGuidelineFromStart(16.dp)
        val endGuide = createGuidelineFromEnd(16.dp)

        Text(
            text = transcript.patientName,
            modifier = Modifier.constrainAs(transcriptName) {
                // Linking top and bottom to the two barriers centres the name between them.
                top.linkTo(topBarrier)
                bottom.linkTo(bottomBarrier)
                start.linkTo(startGuide)
            },
            style = TextStyle(
                color = Theme.colors.secondary,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
        )

        Text(
            text = transcript.visitDate.toFormattedDate(), modifier = Modifier
                .padding(top = 10.dp)
                .constrainAs(transcriptDate) {
                    // The 10dp top padding is outside the constraint, so it adds space between the
                    // barrier and the date text.
                    top.linkTo(bottomBarrierPat)
                    start.linkTo(startGuide)
                },
            style = TextStyle(
                color = Theme.colors.secondary,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp
            )
        )

        // Expiry date
        val expiryDate = transcript.expiryDate?.toFormattedExpiryDate(
            Theme.colors.error
        )
        // The expiry is shown only when expiryDate is non-null and has characters; otherwise the
        // date stands alone on its line.
        if(expiryDate != null && expiryDate.isNotEmpty()) {
            Text(
                text = buildAnnotatedString {
                    append(" | ")
                    append(expiryDate)
                },
                modifier = Modifier
                    .padding(top = 10.dp)
                    .constrainAs(transcriptDob) {
                        top.linkTo(bottomBarrierPat)
                        // Starting at the date's end with the same top barrier keeps the expiry on
                        // the date's line, so it reads as "date | expiry".
                        start.linkTo(transcriptDate.end)
                    },
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp
                )
            )
        }

        // NOT_SUMMARIZED shows a red-toned pill and SUMMARIZED shows the copy and delete icons.
        // Any other status value falls to the else branch and shows the "generating summary" pill.
        // Exactly one of these occupies the top-right slot.
        when (transcript.summaryStatusId) {
            SummaryStatus.NOT_SUMMARIZED -> {
                // The background comes before the padding, so the coloured shape includes the 8dp
                // and 4dp inner spacing. A 200dp corner radius exceeds half the pill's height,
                // which gives fully rounded ends.
                Text(
                    text = stringResource(id = R.string.docs_not_summarized),
                    modifier = Modifier
                        .wrapContentSize()
                        .background(
                            color = Theme.colors.errorContainer,
                            shape = RoundedCornerShape(200.dp)
                        )
                        .padding(
                            start = 8.dp,
                            top = 4.dp,
                            end = 8.dp,
                            bottom = 4.dp
                        )
                        .constrainAs(transcriptStatus) {
                            top.linkTo(parent.top)
                            end.linkTo(endGuide)
                        },
                    style = TextStyle(
                        color = Theme.colors.error,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 12.sp
                    )
                )
            }
            SummaryStatus.SUMMARIZED -> {
                // Copy icon
                Icon(
                    painter = painterResource(id = R.drawable.visit_copy),
                    contentDescription = "Copy",
                    modifier = Modifier
                        .padding(
                            top = 16.dp,
                            end = 24.dp
                        )
                        .constrainAs(copyIcon) {
                            // The copy icon hangs off the delete icon's start edge, and its 24dp
                            // end padding is the gap between them. The padding is applied before
                            // clickable, so the padded margin is not part of the tap target.
                            end.linkTo(deleteIcon.start)
                            top.linkTo(parent.top)
                        }
                        .clickable {
                            onTranscriptAction.invoke(
                                Event.OnTranscriptAction(
                                    context = context,
                                    transcript = transcript,
                                    action = TranscriptAction.COPY
                                )
                            )
                        }, tint = Theme.colors.primary
                )

                // Delete Icon
                Icon(
                    painter = painterResource(id = R.drawable.visit_delete),
                    contentDescription = "Delete",
                    modifier = Modifier
                        .padding(start = 0.dp, top = 16.dp)
                        .constrainAs(deleteIcon) {
                            // The delete icon anchors the pair to the end guideline; moving it
                            // moves the copy icon too.
                            end.linkTo(endGuide)
                            top.linkTo(parent.top)
                        }
                        .clickable {
                            onTranscriptAction.invoke(
                                Event.OnTranscriptAction(
                                    context = context,
                                    transcript = transcript,
                                    action = TranscriptAction.DELETE
                                )
                            )
                        }, tint = Theme.colors.error
                )
            }
            else -> {
                // Summarizing
                Text(
                    text = stringResource(id = R.string.docs_generating_summary),
                    modifier = Modifier
                        .wrapContentSize()
                        .background(
                            color = Theme.colors.onErrorContainer,
                            shape = RoundedCornerShape(200.dp)
                        )
                        .padding(
                            start = 8.dp,
                            top = 4.dp,
                            end = 8.dp,
                            bottom = 4.dp
                        )
                        .constrainAs(transcriptStatus) {
                            top.linkTo(parent.top)
                            end.linkTo(endGuide)
                        }
                        .constrainAs(transcriptStatus) {
                            top.linkTo(parent.top)
                            end.linkTo(endGuide)
                        },
                    style = TextStyle(
                        color = Theme.colors.onError,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 12.sp
                    )
                )
            }
        }

        // Divider
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .background(Theme.colors.outline)
                .height(1.dp)
                .constrainAs(divider) {
                    // The divider starts below the date line and stretches to the parent's bottom.
                    // Its background is applied after the 16dp top padding and before the 1dp
                    // height, so only a 1dp line is coloured, with blank space above it.
                    top.linkTo(transcriptDate.bottom)
                    bottom.linkTo(parent.bottom)
                }
        )

    }
}

/**
 * This preview entry point renders under the app theme.
 */
@PhonePreview
@Composable
private fun HomeTranscriptRowPreview() {
    ScribeTheme {
    }
}
