/*
 * Shows a citation tooltip in a popup window, placed below or above a tapped marker whose
 * rectangle is given in window pixels. A custom PopupPositionProvider computes the popup offset.
 * While doing so it writes two state values: which side of the marker the popup is on, and where
 * the caret centre falls. The popup content reads both to decide where the caret goes and how far
 * it is inset. CitationTooltipContent draws the card from a caller-owned index and reports
 * prev/next taps through a callback, so the caller has to feed the new index back. TooltipCaret
 * draws the triangle.
 */
package com.welrafen.conversationalai.ui.components

import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.AiSearchColors
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.Citation

/**
 * Vertical space in dp between the marker rectangle and the nearest popup edge, turned into gapPx
 * for the position provider.
 */
private val TooltipGap = 8.dp
/**
 * The caret is drawn at this size, and half its width also keeps the caret centre away from the
 * popup edges.
 */
private val CaretWidth = 16.dp
private val CaretHeight = 8.dp
/**
 * Used both as the minimum distance from each window edge when clamping x, and doubled to shrink
 * the popup width.
 */
private val TooltipHorizontalMargin = DesignConstants.componentPaddingHorizontal * 2

/**
 * Floating tooltip popup for chat citation references.
 *
 * Rendered in a [Popup] (an overlay window) and anchored to the tapped marker ([boundsInWindow]),
 * with a caret pointing at it: below the marker by default, flipping above when it does not fit
 * below but does fit above.
 *
 * The tooltip is dismissed through [onDismiss], either from the popup's dismiss request or from
 * the close button in its header.
 */
@Composable
fun CitationTooltip(
    citations: List<Citation>,
    citationIndex: Int,
    boundsInWindow: Rect,
    onCitationIndexChange: (Int) -> Unit,
    onViewSource: (String) -> Unit,
    onViewFullReference: () -> Unit,
    isAnswerStreaming: Boolean = false,
    onDismiss: () -> Unit,
) {
    // Nothing is shown for an empty list, and this also keeps the next line safe: coerceIn(0, -1)
    // would throw because the minimum exceeds the maximum.
    if (citations.isEmpty()) return
    // An out-of-range index is pinned to the ends, e.g. 5 with three citations becomes 2, and -1
    // becomes 0.
    val index = citationIndex.coerceIn(0, citations.lastIndex)
    val colors = MaterialTheme.aiSearchColors
    val density = LocalDensity.current
    val windowWidth = LocalConfiguration.current.screenWidthDp.dp
    // The popup content gets an explicit width: the screen width minus the horizontal margin on both sides.
    val tooltipWidth = (windowWidth - TooltipHorizontalMargin * 2).coerceAtLeast(0.dp)
    // Captured by the position provider so the caret can track the marker across the horizontal clamp.
    val gapPx = with(density) { TooltipGap.roundToPx() }
    val marginPx = with(density) { TooltipHorizontalMargin.roundToPx() }
    // Half the caret width in pixels; the caret centre stays at least this far from either popup
    // edge so the triangle is never cut off.
    val caretHalfPx = with(density) { (CaretWidth / 2).roundToPx() }
    // Written by the position provider during placement and read by the popup content; it starts
    // true, so the first frame assumes the popup sits below the marker.
    val belowAnchor = remember { mutableStateOf(true) }
    // Horizontal centre of the caret in pixels, measured from the popup's left edge.
    val caretCenterPx = remember { mutableIntStateOf(0) }
    // Rebuilt only when the marker bounds change; the gap, margin and caret sizes captured inside
    // come from that composition.
    val popupPositionProvider = remember(boundsInWindow) {
        object : PopupPositionProvider {
            /**
             * The offset comes from boundsInWindow (the marker) rather than anchorBounds, so the
             * popup follows the marker and not the parent layout.
             */
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Below wins if the popup fits there, and also if it does not fit above. Example:
                // window height 2000, gap 20, popup height 600, marker bottom 1500 and top 1450.
                // Then 1500+20+600=2120 does not fit below, while 1450-20-600=830 is at least 0,
                // so the popup goes above. With a marker top of 400, 400-20-600 is negative, so
                // the popup goes below anyway.
                val below = boundsInWindow.bottom + gapPx + popupContentSize.height <= windowSize.height ||
                    boundsInWindow.top - gapPx - popupContentSize.height < 0
                // Below puts the popup top at marker bottom plus gap; above puts the popup bottom
                // at marker top minus gap.
                val y = if (below) boundsInWindow.bottom + gapPx else boundsInWindow.top - gapPx - popupContentSize.height
                val anchorCenterX = (boundsInWindow.left + boundsInWindow.right) / 2
                // Example: window width 1080, popup width 1000, margin 32, marker centre 100. That
                // gives 100-500=-400, which is clamped to 32 (the maximum is 1080-1000-32=48).
                // When the popup is wider than the window minus both margins, the maximum is
                // raised to the margin so coerceIn does not throw.
                val x = (anchorCenterX - popupContentSize.width / 2).coerceIn(
                    minimumValue = marginPx,
                    maximumValue = (windowSize.width - popupContentSize.width - marginPx).coerceAtLeast(marginPx),
                )
                // Writing state here makes the popup content recompose with the side and caret
                // position just chosen.
                belowAnchor.value = below
                // Continuing the example, 100-32=68, so the caret centre lands 68 px from the
                // popup's left edge. It is kept within caretHalfPx of both edges.
                caretCenterPx.intValue =
                    (anchorCenterX - x).coerceIn(caretHalfPx, popupContentSize.width - caretHalfPx)
                return IntOffset(x, y)
            }
        }
    }
    // A focusable popup takes focus, so a back press or a tap outside raises onDismissRequest,
    // which calls onDismiss.
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // Converts the caret centre back to dp and subtracts half the caret width to get the start
        // padding. Example: 68 px at density 2 is 34 dp, minus 8 dp gives 26 dp. The result never
        // goes below zero.
        val caretInset = with(density) { (caretCenterPx.intValue.toDp() - (CaretWidth / 2)).coerceAtLeast(0.dp) }
        Column(modifier = Modifier.width(tooltipWidth)) {
            // When the popup is below the marker, the caret sits above the card and points up at
            // it; zIndex draws it over the card's shadow.
            if (belowAnchor.value) {
                TooltipCaret(pointingUp = true, color = colors.sheetBackground, modifier = Modifier.zIndex(1f).padding(start = caretInset))
            }
            CitationTooltipContent(
                citations = citations,
                citationIndex = index,
                colors = colors,
                onCitationIndexChange = onCitationIndexChange,
                onViewSource = onViewSource,
                onViewFullReference = onViewFullReference,
                isAnswerStreaming = isAnswerStreaming,
                onDismiss = onDismiss,
            )
            // The mirrored case: the popup is above the marker, so the caret hangs under the card
            // pointing down.
            if (!belowAnchor.value) {
                TooltipCaret(pointingUp = false, color = colors.sheetBackground, modifier = Modifier.zIndex(1f).padding(start = caretInset))
            }
        }
    }
}

/**
 * Visual content of the citation tooltip: a header with prev/next navigation, the position
 * counter and a dismiss button, followed by the numbered badge, the title, the journal/date line
 * and the reference/source links.
 *
 * Accepts [citations] and [citationIndex] so it can also be rendered statically by previews,
 * without the [Popup] window.
 *
 * The reference number comes from [Citation.citationNumber].
 */
@Composable
fun CitationTooltipContent(
    citations: List<Citation>,
    citationIndex: Int,
    colors: AiSearchColors,
    onCitationIndexChange: (Int) -> Unit,
    onViewSource: (String) -> Unit,
    onViewFullReference: () -> Unit,
    isAnswerStreaming: Boolean = false,
    onDismiss: () -> Unit,
) {
    // Clamped again because this composable is also called directly, as by the previews. The list
    // must not be empty, or coerceIn throws.
    val index = citationIndex.coerceIn(0, citations.lastIndex)
    val citation = citations[index]
    Column(
        modifier = Modifier
            .shadow(elevation = 8.dp, shape = RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .background(colors.sheetBackground)
            .padding(12.dp),
    ) {
        // The weighted inner row takes up all the spare width, which pushes the close button to
        // the trailing edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // Arrows appear only for two or more citations. Each is disabled and tinted
                // disabled at its end of the list, so the callback only receives indices from 0 to
                // lastIndex.
                if (citations.size > 1) {
                    IconButton(
                        onClick = { onCitationIndexChange(index - 1) },
                        modifier = Modifier.size(24.dp),
                        enabled = index > 0,
                    ) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, "Previous citation", tint = if (index > 0) colors.accent else colors.disabled) }
                    IconButton(
                        onClick = { onCitationIndexChange(index + 1) },
                        modifier = Modifier.size(24.dp),
                        enabled = index < citations.lastIndex,
                    ) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, "Next citation", tint = if (index < citations.lastIndex) colors.accent else colors.disabled) }
                }
                // The counter is 1-based. With a single citation there are no arrows, so 16 dp of
                // start padding stands in for them.
                Text("${index + 1} of ${citations.size}", Modifier.padding(start = if (citations.size == 1) 16.dp else 0.dp), style = MaterialTheme.typography.bodySmall.copy(color = colors.secondaryText))
            }
            IconButton(onClick = onDismiss, modifier = Modifier.size(24.dp)) {
                Icon(
                    Icons.Filled.Close,
                    contentDescription = "Dismiss",
                    tint = colors.secondaryText,
                )
            }
        }
        Row(
            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            CitationNumberBadge(number = citation.citationNumber, colors = colors)
            Column(Modifier.padding(horizontal = 8.dp)) {
                // A blank title is not shown. Tapping the title opens the source only when
                // sourceUrl is not blank; otherwise the tap does nothing.
                citation.title.takeUnless { it.isBlank() }?.let { title ->
                    Text(
                        title,
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { citation.sourceUrl.takeUnless { it.isBlank() }?.let(onViewSource) },
                        style = MaterialTheme.typography.bodyMedium.copy(color = colors.links),
                    )
                }

                // Joins the non-blank parts, e.g. "Oxford Academic" and "2022" give "Oxford
                // Academic • 2022". A single part gets no separator, and when both are blank the
                // line is left out.
                listOf(citation.journal, citation.dateOfPublication)
                    .filter { it.isNotBlank() }
                    .joinToString(" • ")
                    .takeUnless { it.isBlank() }
                    ?.let {
                        Text(
                            it,
                            Modifier.padding(top = 4.dp),
                            style = MaterialTheme.typography.bodyMedium.copy(color = colors.primaryText, fontWeight = FontWeight.Bold),
                        )
                    }
                // The links wrap onto a second line when the card is too narrow to fit both side
                // by side.
                FlowRow(
                    Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    itemVerticalAlignment = Alignment.CenterVertically,
                ) {
                    // While the answer is still streaming, the full-reference link is drawn in the
                    // disabled color and cannot be clicked.
                    val linkColor = if (isAnswerStreaming) colors.disabled else colors.links
                    Text(
                        "View full reference",
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = !isAnswerStreaming,
                            onClick = onViewFullReference,
                        ),
                        style = MaterialTheme.typography.bodyMedium.copy(color = linkColor),
                    )


                    // The "View source" link and its icon appear only when the citation has a
                    // non-blank URL.
                    citation.sourceUrl.takeUnless { it.isBlank() }?.let { url ->
                        Row(
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onViewSource(url) },
                            ),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text("View source", style = MaterialTheme.typography.bodyMedium.copy(color = colors.links))
                            Icon(
                                painterResource(R.drawable.ic_open_in_new),
                                contentDescription = "Open Source",
                                modifier = Modifier.padding(start = 4.dp).size(16.dp),
                                tint = colors.links
                            )
                        }
                    }
                }
            }
        }
    }
}

// MARK: - Helpers

/**
 * Numbered badge shown beside the citation details in the tooltip.
 */
@Composable
private fun CitationNumberBadge(number: String, colors: AiSearchColors) {
    // A 24 dp box stacks the background drawable and the citation number, both centred.
    Box(
        modifier = Modifier.size(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painterResource(R.drawable.bg_indentification_url),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
        // Turning off font padding lets the digits centre vertically in the badge rather than
        // sitting low; maxLines 1 keeps long numbers on one line.
        Text(
            text = number,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium.copy(
                color = colors.referencesColors.number,
                fontWeight = FontWeight.SemiBold,
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
    }
}

/**
 * Fills a CaretWidth × CaretHeight triangle in the given colour. The apex is at the top middle
 * when pointingUp is true and at the bottom middle otherwise, with the base along the opposite
 * edge.
 */
@Composable
private fun TooltipCaret(pointingUp: Boolean, color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier.size(CaretWidth, CaretHeight)) {
        val caret = Path()
        if (pointingUp) {
            caret.moveTo(0f, size.height)
            caret.lineTo(size.width / 2f, 0f)
            caret.lineTo(size.width, size.height)
        } else {
            caret.moveTo(0f, 0f)
            caret.lineTo(size.width / 2f, size.height)
            caret.lineTo(size.width, 0f)
        }
        // Closing the path joins the last corner back to the first, so drawPath fills a complete
        // triangle.
        caret.close()
        drawPath(caret, color)
    }
}

// MARK: - Previews

private val previewCitations = listOf(
    Citation(
        citationNumber = "9",
        sourceUrl = "https://example.com",
        title = "Metformin Use and Clinical Outcomes Among Patients With Diabetes Mellitus With or Without Heart Failure or Kidney Dysfunction: Observations From the SAVOR-TIMI 53 Trial",
        journal = "American Heart Association American Heart Association",
        dateOfPublication = "2023",
    ),
    Citation(
        citationNumber = "9",
        sourceUrl = "https://example.com",
        title = "Human Reproduction Update",
        journal = "Oxford Academic",
        dateOfPublication = "2022",
    ),
)

/** Tooltip with two citations — exercises the prev/next arrows. */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, widthDp = 343)
@Composable
private fun CitationTooltipContentPreview() {
    // The second of two citations is selected, so the left arrow is enabled and the right arrow is
    // disabled.
    WBMDAISearchTheme {
        CitationTooltipContent(
            citations = previewCitations,
            citationIndex = 1,
            colors = MaterialTheme.aiSearchColors,
            onCitationIndexChange = {},
            onViewSource = {},
            onViewFullReference = {},
            onDismiss = {},
        )
    }
}

/**
 * Streaming state — the full-reference link renders in `colors.disabled` and is not clickable.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, widthDp = 343)
@Composable
private fun CitationTooltipContentStreamingPreview() {
    WBMDAISearchTheme {
        // The first citation is selected while streaming: the right arrow is enabled, and the
        // full-reference link is drawn in the disabled colour.
        CitationTooltipContent(
            citations = previewCitations,
            citationIndex = 0,
            colors = MaterialTheme.aiSearchColors,
            onCitationIndexChange = {},
            onViewSource = {},
            onViewFullReference = {},
            isAnswerStreaming = true,
            onDismiss = {},
        )
    }
}
