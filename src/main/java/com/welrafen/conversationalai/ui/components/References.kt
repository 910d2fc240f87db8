/*
 * Renders the citations attached to an AI reply as a collapsible list, written as a Compose
 * extension on the references component. The caller owns the expanded flag and gets toggle
 * requests and link clicks through callbacks. The composable itself only remembers interaction
 * sources, the filtered list and click lambdas. References without a title or URL are dropped.
 * Each remaining one becomes a row with a numbered badge, its title and optional details. Clicking
 * a row reports a reference link, while links inside the details are reported as generic URLs.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.markdown.MarkdownText
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.Reference
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * Expansion is controlled by the caller: with the default arguments the header click calls an
 * empty lambda, so the list stays collapsed unless the caller flips isExpanded in response to
 * onToggleExpand.
 */
@Composable
fun UIComponent.ReferencesComponent.ReferencesUiComponent(
    isExpanded: Boolean = false,
    onToggleExpand: () -> Unit = {},
    onLinkClicked: (AiSearchLinkNavigation) -> Unit = {}
) {
    // Only references with both a title and a source URL are shown
    val validReferences = remember(references) {
        // Recomputed only when references changes by equality, not on every recomposition. A title
        // of only spaces fails the check. sourceDetails is not required, so an entry with a title
        // and URL but no details still appears.
        references.filter { it.titleChunk.isNullOrBlank().not() && it.sourceUrl.isNullOrBlank().not() }
    }
    Column(
        modifier = Modifier.padding(vertical = 4.dp)
    ) {
        // Header Row
        val source = remember { MutableInteractionSource() }
        // The whole header width is the toggle target. Passing indication = null with a dedicated
        // interaction source suppresses the press ripple.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = source, indication = null, onClick = onToggleExpand),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The row is as tall as its tallest child, so this icon's 36 dp height sets the header
            // row's minimum height.
            Image(painter = painterResource(R.drawable.ic_references),
                contentDescription = "References Icon",
                modifier = Modifier
                    .padding(horizontal = DesignConstants.contentPaddingHorizontal)
                    .size(width = 18.dp, height = 36.dp))

            // Left text
            Text(
                text = "References",
                style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.aiSearchColors.aiMessageText),
            )

            // Spacer to push chevron to the end
            Spacer(modifier = Modifier.weight(1f))

            // Chevron image at the end
            Image(
                painter = painterResource(if (isExpanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down),
                contentDescription = if (isExpanded) "Collapse references" else "Expand references",
                 modifier = Modifier
                     .padding(end = DesignConstants.componentPaddingHorizontal)
                     .size(16.dp))
        }

        // Expandable content
        AnimatedVisibility(isExpanded) {
            Column {
                // The index counts only filtered entries, so it can differ from the citationNumber
                // drawn in the badge. For example, if the first reference lacks a URL and is
                // dropped, the one labelled "2" sits at index 0 and its click reports position 1.
                validReferences.forEachIndexed { index, reference ->
                    // Individual citation item
                    Column {
                        // Each item gets its own interaction source, remembered at its position in
                        // the loop, so presses on one row share no state with another.
                        val source = remember { MutableInteractionSource() }
                        // Keyed on the callback, reference and index, so the same lambda instance
                        // is reused across recompositions and clickable is not handed a new
                        // onClick each time; a change to any key builds a fresh one.
                        val onClick = remember(onLinkClicked, reference, index) { {
                            // The filter above ensures sourceUrl is non-blank here, so the
                            // empty-string fallback only satisfies the nullable type; index + 1
                            // turns the zero-based loop index into a one-based position.
                            onLinkClicked(AiSearchLinkNavigation.ReferenceLink(reference.sourceUrl?: "", reference.titleChunk, index + 1))
                        } }
                        // Top alignment keeps the badge level with the first title line when the
                        // title or details wrap over several lines.
                        Row(
                            modifier = Modifier
                                .clickable(interactionSource = source, indication = null, onClick = onClick)
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Number badge
                            Box(
                                modifier = Modifier
                                    .padding(start = DesignConstants.contentPaddingHorizontal)
                                    .size(24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // Declared before the Text, so the number paints on top of this
                                // background inside the Box.
                                Image(painter = painterResource(R.drawable.bg_indentification_url),
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    alignment = Alignment.Center)
                                // Font padding is turned off so the glyph is centred by its own
                                // bounds within the 24 dp badge; maxLines = 1 keeps a long
                                // citation number from wrapping inside it.
                                Text(
                                    text = reference.citationNumber,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        color = MaterialTheme.aiSearchColors.referencesColors.number,
                                        fontWeight = FontWeight.SemiBold,
                                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                                    ),
                                )
                            }

                            // Content column
                            Column(
                                 modifier = Modifier
                                     .padding(horizontal = DesignConstants.contentPaddingHorizontal + 8.dp)
                                     .padding(top = 0.5.dp)
                                     .fillMaxWidth()
                            ) {
                                // Title
                                reference.titleChunk?.takeIf { it.isNotBlank() }?.let { title ->
                                    Text(
                                        text = title,
                                        style = MaterialTheme.typography.bodyLarge
                                            .copy(color = MaterialTheme.aiSearchColors.referencesColors.referenceTitle),
                                    )
                                }

                                // Source details rendered as markdown
                                reference.sourceDetails?.takeIf { it.isNotBlank() }?.let { details ->
                                    if (details.trim().isNotEmpty()) {
                                        // Links inside the details are sent as GenericUrl, unlike
                                        // the row click, which sends a ReferenceLink carrying the
                                        // title and position.
                                        MarkdownText(details,
                                            modifier = Modifier
                                                .wrapContentHeight()
                                                .fillMaxWidth()
                                                .padding(vertical = 4.dp),
                                            color = MaterialTheme.aiSearchColors.links,
                                            style = MaterialTheme.typography.bodySmall.copy(
                                                color = MaterialTheme.aiSearchColors.referencesColors.citationText
                                            ),
                                            onLinkClicked = { onLinkClicked(AiSearchLinkNavigation.GenericUrl(it)) })
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewReferenceUI() {
    // All three samples carry a title and a URL, so none are filtered out. Because isExpanded
    // defaults to false, the preview shows only the collapsed header row.
    UIComponent.ReferencesComponent(replyToId = "", references = listOf(
        Reference(
            citationNumber = "1",
            sourceDetails = "European Journal of Cancer 2020; 129: 60-68. doi: 10.1016/j.ejca.2020.02.016. Epub 2020 Mar 5. PMID: 32198875",
            sourceUrl = "https://www.example.com/source",
            titleChunk = "Example Title: jfnwebfherbfvikerbfuerbffnweovbjnefjvfnekrjbfgkrebf"
        ),
        Reference(
            citationNumber = "2",
            sourceUrl = "https://www.example2.com/source",
            titleChunk = "Example Title 2"
        ),
        Reference(
            citationNumber = "3",
            sourceUrl = "https://www.example2.com/source",
            titleChunk = "Example Title 3"
        )
    )).ReferencesUiComponent()
}
