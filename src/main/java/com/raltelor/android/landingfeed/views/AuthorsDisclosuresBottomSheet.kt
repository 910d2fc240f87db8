/*
 * Renders the body of an "Authors and Disclosures" bottom sheet for one feed item.
 * AuthorsDisclosuresBottomSheetContent reads the item's nullable fields once into presence flags.
 * It then picks one of three layouts: AI commentary, other AI content, or everything else. Each
 * private section composable receives a flag with its raw values and draws nothing when the flag
 * is false, so the caller decides what appears. A drag handle and a header with a close button
 * stay fixed above a scrolling body, and the close button invokes the caller's onDismiss.
 */
package com.raltelor.android.landingfeed.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.R
import com.raltelor.android.homescreen.util.DateUtils
import com.raltelor.android.landingfeed.model.FeedDataAuthor
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.theme.RaltelorTheme
import com.raltelor.android.util.HtmlFormatter

/**
 * Bottom sheet content showing "Authors and Disclosures" information.
 *
 * @param item The FeedDataItem to display information from.
 * @param onDismiss Called when the sheet should be dismissed.
 */
@Composable
fun AuthorsDisclosuresBottomSheetContent(
    item: FeedDataItem?,
    onDismiss: () -> Unit
) {
    // Remembered here, so the scroll position survives recomposition while this composable stays
    // in the tree; it drives only the inner body column, not the handle or header.
    val scrollState = rememberScrollState()
    RaltelorTheme {
        // One radius feeds both the clip and the Surface shape, so the background and any child
        // drawing are cut to the same outline, rounded only at the top corners.
        val cornerRadius = 16.dp
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clip(RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)),
            shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius),
            color = colorResource(R.color.primary_background)
        ) {
            // The handle and header sit in this outer column outside the scrolling column, so they
            // stay in place while the body scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                DragHandle()
                BottomSheetHeader(onDismiss = onDismiss)
                // weight(1f, fill = false) gives the body at most the height left under the
                // header, but lets it shrink to its content when short. That bounded height is
                // what lets verticalScroll scroll long content instead of overflowing. The
                // navigation bar inset is applied before the 16dp padding, so both add up.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .verticalScroll(scrollState)
                        .navigationBarsPadding()
                        .padding(16.dp)
                ) {
                    // A null item and an item with nothing to show both end in the same
                    // EmptyState.
                    if (item == null) {
                        EmptyState()
                    } else {
                        // Blank strings count as absent, so a title of "   " is treated like null.
                        // These flags are computed once and passed down, so the sections never
                        // re-check the raw fields.
                        val hasTitle = !item.title.isNullOrBlank()
                        val hasPublishDate = !item.publishDate.isNullOrBlank()
                        val hasAuthors = !item.authors.isNullOrEmpty()
                        val hasVideoCredits = !item.videoCredits.isNullOrBlank()
                        val hasVideoDisclaimer = !item.videoDisclaimer.isNullOrBlank()
                        val hasCopyrightHolder = !item.copyrightHolder.isNullOrBlank()
                        val hasCitation = !item.citation.isNullOrBlank()
                        // isAi is nullable, so == true treats null the same as false.
                        val isAiGenerated = item.isAi == true
                        // Exact, case-sensitive match. An AI item whose contentType is
                        // "Commentary" fails this test and falls into the plain AI layout.
                        val isAiCommentary = isAiGenerated && item.contentType == "commentary"

                        // hasPublishDate is left out, so an item with only a publish date shows
                        // EmptyState and the date is not drawn. Every other flag feeds a section
                        // in at least one layout.
                        val hasAnyInfo = hasTitle ||
                                hasAuthors ||
                                hasVideoCredits ||
                                hasVideoDisclaimer ||
                                hasCopyrightHolder ||
                                hasCitation ||
                                isAiGenerated

                        if (!hasAnyInfo) {
                            EmptyState()
                        } else {
                            // hasTitle already guarantees a non-blank title; the elvis only
                            // satisfies the nullable type.
                            if (hasTitle) {
                                Text(
                                    text = item.title ?: "",
                                    modifier = Modifier.fillMaxWidth(),
                                    color = colorResource(R.color.primary_text),
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 32.sp
                                )
                            }
                            // The 4dp spacer comes with the date, so no gap is added below the
                            // title when there is no date. The elvis fallback is never reached for
                            // the same reason as the title's.
                            if (hasPublishDate) {
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = DateUtils.getDateWithMonthandYear(item.publishDate ?: ""),
                                    modifier = Modifier.fillMaxWidth(),
                                    color = colorResource(R.color.primary_text),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            }

                            // Commentary must be tested first because isAiCommentary implies
                            // isAiGenerated. Reversed, the commentary layout could never be
                            // reached. Commentary shows authors, the AI notice, then credits, with
                            // no citation. Other AI items show only the AI notice. Non-AI items
                            // show authors, credits and citation, with no AI notice.
                            if (isAiCommentary) {
                                AuthorsDisclosuresSection(
                                    hasAuthors = hasAuthors,
                                    authors = item.authors
                                )
                                AiInformationSection()
                                CreditsAndCopyrightSection(
                                    hasVideoCredits = hasVideoCredits,
                                    hasVideoDisclaimer = hasVideoDisclaimer,
                                    hasCopyrightHolder = hasCopyrightHolder,
                                    videoCredits = item.videoCredits,
                                    videoDisclaimer = item.videoDisclaimer,
                                    copyrightHolder = item.copyrightHolder
                                )
                            } else if (isAiGenerated) {
                                AiInformationSection()
                            } else {
                                AuthorsDisclosuresSection(
                                    hasAuthors = hasAuthors,
                                    authors = item.authors
                                )
                                CreditsAndCopyrightSection(
                                    hasVideoCredits = hasVideoCredits,
                                    hasVideoDisclaimer = hasVideoDisclaimer,
                                    hasCopyrightHolder = hasCopyrightHolder,
                                    videoCredits = item.videoCredits,
                                    videoDisclaimer = item.videoDisclaimer,
                                    copyrightHolder = item.copyrightHolder
                                )
                                CitationSection(
                                    hasCitation = hasCitation,
                                    citation = item.citation
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A 32 by 4 dp rounded bar centred in a full-width row, with 12dp above and 8dp below. It only
 * draws; no drag gesture is attached here.
 */
@Composable
private fun DragHandle() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .width(32.dp)
                .height(4.dp)
                .background(
                    color = colorResource(R.color.on_surface_variant),
                    shape = RoundedCornerShape(2.dp)
                )
        )
    }
}

/**
 * SpaceBetween pushes the title to the left edge and the close button to the right. The button
 * calls onDismiss directly, with no state of its own.
 */
@Composable
private fun BottomSheetHeader(onDismiss: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.authors_and_disclosures),
            color = colorResource(R.color.primary_text),
            fontSize = 22.sp,
            fontWeight = FontWeight.Normal
        )

        // The button and its icon are both sized to 24dp.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier.size(24.dp)
        ) {
            // The accessibility description is a hard-coded literal rather than a string resource,
            // so it is not localised with the rest of the sheet.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                tint = colorResource(R.color.primary_text),
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

/**
 * A divider is drawn only between neighbouring authors. With three authors, indices 0 and 1 get
 * one (0 < 2, 1 < 2) and index 2 does not (2 < 2 is false). An empty list draws nothing.
 */
@Composable
private fun AuthorsSection(authors: List<FeedDataAuthor>) {
    authors.forEachIndexed { index, author ->
        AuthorItem(author = author)
        if (index < authors.size - 1) {
            Divider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = colorResource(R.color.primary_border),
                thickness = 1.dp
            )
        }
    }
}

/**
 * Name, description and disclosure are each shown only when non-blank, and each is converted from
 * HTML to styled text. The "Author" label goes with the name, so it disappears when the name is
 * blank. The spacers belong to the later parts, so an author without a name starts with an 8dp or
 * 12dp gap.
 */
@Composable
private fun AuthorItem(author: FeedDataAuthor) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        if (!author.authorNameByline.isNullOrBlank()) {
            Text(
                text = HtmlFormatter.htmlToAnnotatedString(author.authorNameByline),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.primary_text),
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal
            )
            Text(
                text = stringResource(R.string.author),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.tertiary_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
        if (!author.authorDescriptionByline.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = HtmlFormatter.htmlToAnnotatedString(author.authorDescriptionByline),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.secondary_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp
            )
        }
        if (!author.authorDisclosureByline.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = HtmlFormatter.htmlToAnnotatedString(author.authorDisclosureByline),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.secondary_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp
            )
        }
    }
}

/**
 * Shared by the null-item case and the no-information case; it shows a fixed resource string,
 * centred with 24dp padding.
 */
@Composable
private fun EmptyState() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.no_information_available),
            color = colorResource(R.color.primary_text),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * hasAuthors true already means the list is non-null and non-empty; the emptyList fallback only
 * satisfies the type. The heading reuses the sheet header's string at a smaller bold size.
 */
@Composable
private fun AuthorsDisclosuresSection(
    hasAuthors: Boolean,
    authors: List<FeedDataAuthor>?
) {
    if (hasAuthors) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.authors_and_disclosures),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.primary_text),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        AuthorsSection(authors = authors ?: emptyList())
    }
}

/**
 * Drawn with no condition: both AI branches call it, and its text comes only from string
 * resources, never from the item.
 */
@Composable
private fun AiInformationSection() {
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = stringResource(R.string.ai_information),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.primary_text),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.ai_information_description),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.primary_text),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 21.sp
    )
}

@Composable
private fun CreditsAndCopyrightSection(
    hasVideoCredits: Boolean,
    hasVideoDisclaimer: Boolean,
    hasCopyrightHolder: Boolean,
    videoCredits: String?,
    videoDisclaimer: String?,
    copyrightHolder: String?
) {
    if (hasVideoCredits || hasCopyrightHolder || hasVideoDisclaimer) {
        Spacer(modifier = Modifier.height(16.dp))
        Divider(
            color = colorResource(R.color.primary_border),
            thickness = 1.dp
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.credits_and_copyright),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.primary_text),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        if (hasVideoCredits) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = HtmlFormatter.htmlToAnnotatedString(videoCredits),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.primary_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp
            )
        }
        if (hasCopyrightHolder) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = HtmlFormatter.htmlToAnnotatedString(copyrightHolder),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.primary_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp
            )
        }
        if (hasVideoDisclaimer) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = HtmlFormatter.htmlToAnnotatedString(videoDisclaimer),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.primary_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 21.sp
            )
        }
    }
}

/**
 * Called only in the non-AI layout. The citation text is HTML converted to styled text, under a
 * bold heading with a 24dp gap above.
 */
@Composable
private fun CitationSection(
    hasCitation: Boolean,
    citation: String?
) {
    // hasCitation was derived from isNullOrBlank in the caller, so inside this block the citation
    // is non-blank, even though the parameter stays nullable.
    if (hasCitation) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.cite_this),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.primary_text),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = HtmlFormatter.htmlToAnnotatedString(citation),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.primary_text),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 21.sp
        )
    }
}
