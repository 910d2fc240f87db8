/*
 * Draws one transcript entry on the home list as a tappable column. The tap hands back the
 * transcript and its optional summarization. The top row pairs the patient name with either copy
 * and delete icons or a status pill, chosen by the transcript's summary status. Below it come an
 * optional template chip, the formatted visit date, an expiry line whose clock colour follows the
 * expiry text, and a 1dp divider. Both icons send an Event.OnTranscriptAction carrying the
 * captured context, the transcript, the action and the summarization's summaryId.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.extensions.toFormattedDate
import wbmd.mobile.docscribe.extensions.toFormattedExpiryDate
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.isSummarized
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons

/**
 * Transcript row view
 *
 */
@Composable
fun HomeTranscriptRow(
    transcript: Transcript,
    summarization: Summarization? = null,
    showTranscriptActions: Boolean = true,
    onTranscriptClicked: (Transcript, Summarization?) -> Unit,
    onTranscriptAction: (action: Event.OnTranscriptAction) -> Unit,
    scribePrefs: ScribePrefs
) {
    // Read here in composable scope because CompositionLocal values cannot be read inside the
    // plain onClick lambdas below, which only close over the captured value.
    val context = LocalContext.current
    // Background comes before clickable so the ripple draws over it, and clickable comes before
    // padding so the padded margin also reacts to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.background)
            .clickable { onTranscriptClicked(transcript, summarization) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Row with Patient Name, Copy and delete icons
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Patient name (weighted so trailing actions stay anchored right)
            Text(
                text = transcript.patientName,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // This trailing group holds either the action icons or the status pill, never both.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A summarized transcript shows its icons only when showTranscriptActions is true;
                // otherwise the trailing area stays empty and no pill appears either.
                if (transcript.summaryStatusId.isSummarized) {
                    // The summaryId sent with each action is null whenever no summarization was
                    // passed in, so the action handler must accept a null id.
                    if (showTranscriptActions) {
                        // Copy icon
                        ScribeIcon(
                            icon = ScribeIcons.COPY_ALL,
                            modifier = Modifier.size(20.dp),
                            tint = Theme.colors.primary,
                            description = "DX",
                            onClick = {
                                onTranscriptAction(
                                    Event.OnTranscriptAction(
                                        context,
                                        transcript,
                                        TranscriptAction.COPY,
                                        summarization?.summaryId
                                    )
                                )
                            }
                        )
                        // Delete icon
                        Spacer(modifier = Modifier.width(26.dp))
                        // The event matches the copy event except for the DELETE action; only the
                        // error tint and the 26dp gap above set the two icons apart visually.
                        ScribeIcon(
                            icon = ScribeIcons.DELETE_SUMMARY,
                            modifier = Modifier.size(20.dp),
                            tint = Theme.colors.error,
                            description = "delete",
                            onClick = {
                                onTranscriptAction(
                                    Event.OnTranscriptAction(
                                        context,
                                        transcript,
                                        TranscriptAction.DELETE,
                                        summarization?.summaryId
                                    )
                                )
                            }
                        )
                    }
                } else {
                    // Declared without values so the when below must assign all three in every
                    // branch, which Kotlin's definite-assignment check enforces.
                    val statusText: String
                    val bgColor: Color
                    val txtColor: Color
                    // Only NOT_SUMMARIZED gets the error-coloured "not summarized" pill; every
                    // other unsummarized status, including any status added later, falls into the
                    // "generating summary" branch.
                    when (transcript.summaryStatusId) {
                        SummaryStatus.NOT_SUMMARIZED -> {
                            statusText = stringResource(R.string.docs_not_summarized)
                            bgColor = Theme.colors.errorContainer
                            txtColor = Theme.colors.error
                        }
                        else -> {
                            statusText = stringResource(R.string.docs_generating_summary)
                            bgColor = Theme.colors.onErrorContainer
                            txtColor = Theme.colors.onError
                        }
                    }
                    // Background is applied before padding, so the rounded fill covers the 8dp by
                    // 4dp inset. The 100dp radius is larger than half the pill's height, so the
                    // shape clamps it and the ends come out fully round.
                    Text(
                        text = statusText,
                        modifier = Modifier
                            .background(bgColor, RoundedCornerShape(100.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        style = TextStyle(
                            color = txtColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                }
            }
        }

        // Keeps a 4dp gap between the header row and whatever follows, the chip or the visit date.
        Spacer(modifier = Modifier.height(4.dp))

        // Template title chip, shown only when a summarization is given
        if (summarization != null) {
            // The chip gets its own trailing 4dp spacer, so the visit date sits the same distance
            // below whichever element is above it.
            TemplateTagChip(summarization.templateTitle)
            Spacer(modifier = Modifier.height(4.dp))
        }

        // Row with Visit date
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The visit date is formatted by the toFormattedDate extension and shown as plain
            // secondary text with no icon.
            val txt = transcript.visitDate.toFormattedDate()
            Text(
                text = txt,
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 14.sp
                )
            )
        }

        // Row with expiration date
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(1.dp)
        )
        // Assigned only inside the null check below, so it is never read while unassigned.
        val expDate: AnnotatedString?
        // Prefer the summarization's expiry, falling back to the transcript's
        val childExpiryDate = summarization?.expiryDate ?: transcript.expiryDate
        // With no expiry on either object the expiry row is skipped, but the 8dp spacer above it
        // is still laid out.
        if (childExpiryDate != null) {
            expDate = childExpiryDate.toFormattedExpiryDate(Theme.colors.error)
            // The formatter may return blank text, and in that case no icon or row is drawn.
            if (!expDate.isBlank()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both checks are case-sensitive substring tests on the formatted text. Text
                    // containing "Expired" is red even though that word holds a "d", and any text
                    // with no lowercase "d" at all is also red; only text with a "d" and without
                    // "Expired" gets the plain clock.
                    val expirationDateIcon: ScribeIcons =
                        if (expDate.contains("Expired")
                            || !expDate.contains("d")
                        ) {
                            ScribeIcons.CLOCK_RED
                        } else {
                            ScribeIcons.CLOCK
                        }
                    // Clock icon
                    ScribeIcon(icon = expirationDateIcon)
                    // Expiration date
                    Text(
                        text = " $expDate",
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 14.sp
                        )
                    )
                }
            }
        }

        // Padding comes before height and background, so the 8dp above the line stays transparent
        // and only the inner 1dp strip is filled with the outline colour, forming the row divider.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(1.dp)
                .background(color = Theme.colors.outline)
        )
    }
}

@PhonePreview
@Composable
private fun HomeTranscriptRowPreview() {
    ScribeTheme {
    }
}
