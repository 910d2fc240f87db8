/*
 * Renders one AI reply as a column: markdown message content, an optional citation tooltip, and a
 * row of feedback actions laid out by a custom measure policy. Taps on links, citations, feedback,
 * share and copy are reported through the single chatContentClickEvents callback as
 * ChatContentClickEvents values. The only local state is which citation anchor is open, where it
 * sits on screen, which citation in it is shown, and whether the copy label is in its temporary
 * confirmation state. FeedbackActionsLayout puts the action rows in one evenly spaced line when
 * their natural widths fit, and in a two-column grid otherwise.
 */
package com.welrafen.conversationalai.ui.components

import android.graphics.Rect
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.markdown.MessageContent
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.models.forAnchor
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Number of columns in FeedbackActionsLayout's grid fallback; also the chunk size that splits the
 * children into grid rows.
 */
private const val FEEDBACK_GRID_COLUMNS = 2

/**
 * Horizontal padding inside each action Row; it counts toward the intrinsic widths used to decide
 * whether the actions fit on one line.
 */
private val FEEDBACK_ACTION_HORIZONTAL_PADDING = 8.dp

/**
 * Added above and below the tallest action in the single-line layout, so the row height grows by
 * twice this value.
 */
internal val FEEDBACK_SINGLE_LINE_VERTICAL_PADDING = 4.dp

/**
 * Added above and below each grid cell, so every grid row is twice this value taller than its
 * tallest child.
 */
internal val FEEDBACK_GRID_CELL_VERTICAL_PADDING = 12.dp

/**
 * Draws the message, then shows the citation tooltip only while an anchor and its bounds are
 * stored, then the feedback actions unless feedbackType is Hidden. isStreaming is passed to
 * MessageContent and isAnswerStreaming to the tooltip; neither is used anywhere else here.
 */
@Composable
fun UIComponent.AiMessageComponent.AiMessage(
    chatContentClickEvents: (ChatContentClickEvents) -> Unit,
    isStreaming : Boolean = false,
    isAnswerStreaming: Boolean = false,
) {
    // Anchor of the tapped citation; the tooltip is shown while this is non-null, and every close
    // path clears only this value.
    val citationAnchor = remember { mutableStateOf<String?>(null) }
    // Window bounds of the tapped anchor, passed to the tooltip for positioning; it is left as is
    // when the tooltip closes.
    val anchorBounds = remember { mutableStateOf<Rect?>(null) }
    // Index of the citation currently shown in the tooltip; it is reset to 0 on each new citation
    // tap.
    val selectedCitationIndex = remember { mutableIntStateOf(0) }
    // True for one second after a copy tap, and drives the "Copied!" label.
    val isCopied = remember { mutableStateOf(false) }

    // Keyed on the flag, so the timer starts when it turns true; tapping Copy again while it is
    // already true doesn't change the key, so that tap doesn't restart the one-second wait.
    LaunchedEffect(isCopied.value) {
        if (isCopied.value) {
            delay(1.seconds)
            isCopied.value = false
        }
    }

    val style = MaterialTheme.typography.bodyLarge.copy(
        color = MaterialTheme.aiSearchColors.aiMessageText,
    )
    // Remembered per callback so MessageContent gets a stable lambda; null links are dropped and
    // nothing is reported.
    val onLinkClicked = remember(chatContentClickEvents) {
        { link: String? ->
            link?.let {
                chatContentClickEvents.invoke(
                    ChatContentClickEvents.OnLinkClicked(AiSearchLinkNavigation.GenericUrl(it))
                )
            }
            // Fixes the lambda's result to Unit whatever the let expression yields, so it matches
            // the callback type MessageContent expects.
            Unit
        }
    }
    // Keyed on the component too, so replyToId in the reported event always belongs to the message
    // being shown.
    val onCitationTapped = remember(chatContentClickEvents, this@AiMessage) {
        { anchor: String, bounds: Rect ->
            citationAnchor.value = anchor
            anchorBounds.value = bounds
            // Each newly opened tooltip starts at the first citation for its anchor, even if the
            // previous tooltip had been paged further.
            selectedCitationIndex.intValue = 0
            chatContentClickEvents.invoke(
                ChatContentClickEvents.OnCitationTooltipOpened(this@AiMessage.replyToId)
            )
        }
    }
    Column(
        modifier = Modifier
            .padding(horizontal = DesignConstants.componentPaddingHorizontal)
            .padding(top = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        MessageContent(
            modifier = Modifier
                .padding(vertical = DesignConstants.contentPaddingVertical)
                .fillMaxWidth(),
            text = this@AiMessage.messageContent,
            textStyle = style,
            isStreaming = isStreaming,
            onLinkClicked = onLinkClicked,
            onCitationClicked = onCitationTapped,
        )
        // overlay popup
        if (citationAnchor.value != null && anchorBounds.value != null) {
            // Compose state reads aren't smart-cast, so the elvis and !! below restate the null
            // check of the enclosing if.
            val citations = this@AiMessage.citations
            val anchor = citationAnchor.value
            // Only the citations that forAnchor yields for the tapped anchor are passed to the
            // tooltip.
            val relevant = citations.forAnchor(anchor ?: "")

            val index = selectedCitationIndex.intValue
            val rect = anchorBounds.value!!

            // No keys are needed: the lambda only writes to a state holder that is itself
            // remembered for this composable's lifetime.
            val onIndexSelected = remember { { i: Int -> selectedCitationIndex.intValue = i } }
            // Reads selectedCitationIndex at click time rather than the captured index, so the
            // event reports the citation the user is currently viewing.
            val onArticleClicked = remember(chatContentClickEvents, this@AiMessage) {
                { url: String ->
                    chatContentClickEvents.invoke(
                        ChatContentClickEvents.OnCitationArticleClicked(
                            this@AiMessage.replyToId,
                            selectedCitationIndex.intValue,
                            url
                        )
                    )
                    // Clearing the anchor removes the tooltip on the next recomposition; bounds
                    // are overwritten on the next tap.
                    citationAnchor.value = null
                }
            }
            // Reports the full-reference request for this reply, then closes the tooltip in the
            // same way as opening an article.
            val onViewFullReference = remember(chatContentClickEvents, this@AiMessage) {
                {
                    chatContentClickEvents.invoke(
                        ChatContentClickEvents.OnViewFullReferenceClicked(this@AiMessage.replyToId)
                    )
                    citationAnchor.value = null
                }
            }
            // Dismissal only clears the anchor; the selected index is reset on the next tap, not
            // here.
            val onDismiss = remember { { citationAnchor.value = null } }
            CitationTooltip(
                citations = relevant,
                citationIndex = index,
                boundsInWindow = rect,
                onCitationIndexChange = onIndexSelected,
                onViewSource = onArticleClicked,
                onViewFullReference = onViewFullReference,
                isAnswerStreaming = isAnswerStreaming,
                onDismiss = onDismiss,
            )
        }
        // Hidden suppresses the whole action row; every other feedback type shows it, with the
        // Good or Bad state reflected in the icons.
        if (this@AiMessage.feedbackType != FeedbackType.Hidden) {
            FeedbackActionsLayout(modifier = Modifier.fillMaxWidth()) {
                // Helpful
                val onLike = remember(this@AiMessage, chatContentClickEvents) {
                    {
                        // A tap on an already-Good answer sends nothing; otherwise the current
                        // type goes with the event, so the handler knows whether this is a first
                        // vote or a switch from Bad.
                        if (this@AiMessage.feedbackType !is FeedbackType.Good) {
                            chatContentClickEvents.invoke(
                                ChatContentClickEvents.OnAnswerLiked(
                                    this@AiMessage.uuid,
                                    this@AiMessage.feedbackType
                                )
                            )
                        }
                    }
                }
                // interactionSource and indication are null, so the tap shows no ripple; the
                // padding sits inside the clickable area and widens the touch target.
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = null , indication = null , onClick = onLike
                        )
                        .padding(horizontal = FEEDBACK_ACTION_HORIZONTAL_PADDING),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The filled icon marks the recorded vote; the state comes entirely from
                    // feedbackType on the component, not from any local state.
                    Image(
                        painter = painterResource(
                            id = if (this@AiMessage.feedbackType is FeedbackType.Good)
                                R.drawable.ic_feedback_good_filled
                            else
                                R.drawable.ic_feedback_good
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp)
                    )
                    Text(
                        text = "Helpful",
                        color = MaterialTheme.aiSearchColors.accent,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // Not Helpful
                val onDislike = remember(this@AiMessage, chatContentClickEvents) {
                    {
                        // Mirrors the Helpful check: a repeated Not Helpful tap sends nothing, and
                        // unlike the like event this one also carries replyToId.
                        if (this@AiMessage.feedbackType !is FeedbackType.Bad) {
                            chatContentClickEvents.invoke(
                                ChatContentClickEvents.OnAnswerDisLiked(
                                    uuid = this@AiMessage.uuid,
                                    replyToId = this@AiMessage.replyToId,
                                    currentFeedbackType = this@AiMessage.feedbackType
                                )
                            )
                        }
                    }
                }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = null , indication = null , onClick = onDislike
                        )
                        .padding(horizontal = FEEDBACK_ACTION_HORIZONTAL_PADDING),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(
                            id = if (this@AiMessage.feedbackType is FeedbackType.Bad)
                                R.drawable.ic_feedback_bad_filled
                            else
                                R.drawable.ic_feedback_bad
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp)
                    )
                    Text(
                        text = "Not Helpful",
                        color = MaterialTheme.aiSearchColors.accent,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // Share
                val onShare = remember(this@AiMessage, chatContentClickEvents) {
                    { chatContentClickEvents.invoke(ChatContentClickEvents.OnShareClicked(this@AiMessage.replyToId)) }
                }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = null , indication = null , onClick = onShare,
                        )
                        .padding(horizontal = FEEDBACK_ACTION_HORIZONTAL_PADDING),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_share),
                        contentDescription = "",
                        modifier = Modifier.size(18.dp)
                    )
                    Text(
                        text = "Share",
                        color = MaterialTheme.aiSearchColors.accent,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // Copy
                val onCopy = remember(this@AiMessage, chatContentClickEvents) {
                    {
                        // The event is sent first, then the flag flips, which swaps the label and
                        // starts the one-second reset effect.
                        chatContentClickEvents.invoke(ChatContentClickEvents.OnCopyClicked(this@AiMessage.replyToId))
                        isCopied.value = true
                    }
                }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = null, indication = null, onClick = onCopy,
                        )
                        .padding(horizontal = FEEDBACK_ACTION_HORIZONTAL_PADDING),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_copy),
                        contentDescription = "",
                        modifier = Modifier.size(18.dp)
                    )
                    /**
                    To avoid layout shift -  stack transparent hint text under visible label
                     */
                    Box {
                        // Box sizes to its largest child, so this invisible copy of the longer
                        // label keeps the width fixed while the visible text switches.
                        Text(
                            text = "Copied!",
                            color = Color.Transparent,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Drawn on top of the transparent text at the same origin, so only this
                        // label is seen.
                        Text(
                            text = if (isCopied.value) "Copied!" else "Copy",
                            color = MaterialTheme.aiSearchColors.accent,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}

/**
 * Single-row when all items at intrinsic width fit; otherwise two equal columns (2×2 when four items).
 */
@Composable
private fun FeedbackActionsLayout(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Remembered without keys because the policy captures no changing values, so one instance
    // serves every recomposition.
    val policy = remember {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // Assumes a bounded width; the fill width modifier from the caller supplies it.
                val maxW = constraints.maxWidth
                // Natural widths include each Row's horizontal padding, since that padding is part
                // of the child's modifier.
                val intrinsicRowW = measurables.sumOf { it.maxIntrinsicWidth(Int.MAX_VALUE) }
                // Example: with maxW 400 and natural widths 80, 100, 70 and 90, the sum of 340
                // fits, so all four go on one line.
                if (intrinsicRowW <= maxW) {
                    // Every child gets the same fixed height, so the Rows' vertical centering
                    // lines up their icons and labels.
                    val rowHeight =
                        measurables.maxOf { it.minIntrinsicHeight(Int.MAX_VALUE) } +
                                FEEDBACK_SINGLE_LINE_VERTICAL_PADDING.roundToPx() * 2
                    val placeables = measurables.map {
                        it.measure(
                            Constraints(
                                minWidth = 0,
                                maxWidth = maxW,
                                minHeight = rowHeight,
                                maxHeight = rowHeight,
                            )
                        )
                    }
                    // With n children there are n−1 gaps; coercing to at least 1 prevents division
                    // by zero when there is only one child, which is then placed at x 0.
                    val gaps = (placeables.size - 1).coerceAtLeast(1)
                    val sumW = placeables.sumOf { it.width }
                    // Continuing the example: (400−340)/3 = 20, so the x positions are 0, 100, 220
                    // and 310, and the last child ends at 400. Integer division leaves any
                    // remainder as empty space at the end.
                    val space = (maxW - sumW) / gaps
                    // Always reports the full available width, whichever way the children are
                    // spread.
                    return layout(maxW, rowHeight) {
                        var x = 0
                        placeables.forEach { p ->
                            p.placeRelative(x, 0)
                            x += p.width + space
                        }
                    }
                } else {
                    // Example: maxW 401 gives colW 200, and the leftover pixel stays empty at the
                    // end of each row.
                    val colW = maxW / FEEDBACK_GRID_COLUMNS
                    val vPad = FEEDBACK_GRID_CELL_VERTICAL_PADDING.roundToPx() * 2
                    // chunked keeps the order, so four children make two rows of two, and three
                    // children leave a single cell at the start of the second row.
                    val rows = measurables.chunked(FEEDBACK_GRID_COLUMNS).map { row ->
                        row.map { child ->
                            val rowCellHeight =
                                row.maxOf { it.minIntrinsicHeight(colW) } + vPad
                            // The shared row height is recomputed for each child with the same
                            // result, and fixed constraints force every cell in a row to exactly
                            // colW by that height.
                            child.measure(Constraints.fixed(colW, rowCellHeight))
                        }
                    }
                    // Cells in a row all have the same height, so taking the max per row gives
                    // that row's height.
                    val totalH = rows.sumOf { rowPlaceables ->
                        rowPlaceables.maxOf { p -> p.height }
                    }
                    // Rows are stacked top to bottom; placeRelative mirrors the columns in
                    // right-to-left layouts.
                    return layout(maxW, totalH) {
                        var y = 0
                        rows.forEach { rowPlaceables ->
                            rowPlaceables.forEachIndexed { col, p ->
                                p.placeRelative(col * colW, y)
                            }
                            // Moves y down by this row's height so the next row starts directly
                            // beneath it.
                            y += rowPlaceables.maxOf { p -> p.height }
                        }
                    }
                }
            }
        }
    }
    // The action Rows emitted by content become the measurables, in call order: Helpful, Not
    // Helpful, Share, Copy.
    Layout(content = content, modifier = modifier, measurePolicy = policy)
}

@Composable
@PreviewLightDark
private fun PreviewAiMessage() {

    // FeedbackType.Na is not Hidden, so the preview shows the feedback row as well as the message
    // text.
    val component = UIComponent.AiMessageComponent(
        "1234",
        "",
        "This is a sample AI message.",
        FeedbackType.Na,
        emptyList(),
        "",
    )
    // The no-op handler is remembered so the preview passes a stable callback, as a real caller
    // would.
    val chatContentClickEvents = remember { { _: ChatContentClickEvents -> } }
    component.AiMessage(
        chatContentClickEvents = chatContentClickEvents,
    )
}
