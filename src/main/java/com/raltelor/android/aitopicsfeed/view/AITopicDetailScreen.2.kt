package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.model.AITopicDetailResponse
import com.raltelor.android.aitopicsfeed.viewmodel.FeedbackOption
import com.raltelor.android.theme.toColorComp
import kotlinx.coroutines.launch

/**
 * Full AI Topic detail content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AITopicDetailContent(
    response: AITopicDetailResponse,
    onHelpful: () -> Unit,
    onNotHelpful: () -> Unit,
    onDislike: () -> Unit,
    onSubmitFeedback: (options: List<FeedbackOption>) -> Unit,
    onCopy: (text: String) -> Unit,
    onRefDividerScrollDown: () -> Unit = {},
    onArticleEnd: () -> Unit = {},
    onRefLinkClick: (Int, String) -> Unit = { _, _ -> }
) {
    val context          = LocalContext.current
    val bg               = toColorComp(R.color.primary_background)
    val colorPrimaryText   = toColorComp(R.color.primary_text)
    val colorSecondaryText = toColorComp(R.color.secondary_text)
    val colorTertiaryText  = toColorComp(R.color.tertiary_text)
    val colorCursorBg    = toColorComp(R.color.cellBackground)
    val colorAccent      = toColorComp(R.color.colorAccent)
    val colorBorder      = toColorComp(R.color.primary_border)

    val copyText = buildCopyText(context, response)

    // Null lists count as empty, so they add 0 to referenceHeaderIndex and hide their sections.
    val references   = response.references ?: emptyList()
    val topicSummary = response.topicSummary ?: emptyList()
    val keyTakeaways = response.keyTakeaways ?: emptyList()

    // ── State ──────────────────────────────────────────────────────────────
    var refExpanded      by remember { mutableStateOf(false) }
    var showSharedSheet  by remember { mutableStateOf(false) }
    val listState        = rememberLazyListState()
    val scope            = rememberCoroutineScope()

    // ── Bottom sheet state ────────────────────────────────────────────────
    val sheetState     = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showDSheet  by remember { mutableStateOf(false) }
    val selectedOptions = remember { mutableStateListOf<FeedbackOption>() }

   // ── Bottom sheet ───────────────────────────────────────────────────────
    if (showDSheet) {
        // Dismissing without submitting drops the selection and brings back the action row.
        val dismissSheet = {
            selectedOptions.clear()
            showDSheet = false
            showSharedSheet = false
        }
        ModalBottomSheet(
            onDismissRequest = dismissSheet,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = bg,
            dragHandle = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp, bottom = 8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        modifier = Modifier
                            .size(width = 36.dp, height = 4.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(Color(0xFFCBD5E1))
                    )
                }
            },
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp),
            ) {
                selectedOptions.forEach { option ->
                    Text(text = option.toString(), color = colorPrimaryText)
                    HorizontalDivider(color = colorBorder)
                }
                TextButton(
                    onClick = {
                        onSubmitFeedback(selectedOptions.toList())
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            selectedOptions.clear()
                            showDSheet = false
                            // This removes the action row, so feedback cannot be sent twice from
                            // this screen.
                            showSharedSheet = true
                        }
                    },
                ) {
                    Text(
                        text = stringResource(R.string.ai_feedback_submit),
                        color = colorAccent,
                    )
                }
                Text(
                    text = stringResource(R.string.ai_ref_bottom_sheet_description),
                    color = colorSecondaryText,
                )
            }
        }
    }
    // ── Full article content ───────────────────────────────────────────────

    // Lazy list index of the references header
    val referenceHeaderIndex = 1 +
            (if (references.isNotEmpty()) 1 else 0) +
            1 +
            topicSummary.size +
            (if (keyTakeaways.isNotEmpty()) 1 else 0) +
            1

    // ── References header visibility ───────────────────────────────────────

    val refHeaderVisible by remember {
        derivedStateOf {
            // The index counts copy button, optional citations link, summary header, each summary
            // paragraph, one takeaways item and the divider. With references, 3 paragraphs and
            // takeaways it is 1+1+1+3+1+1 = 8. Without references it points at whatever follows
            // the divider, so users must also check references.
            listState.layoutInfo.visibleItemsInfo.any { it.index == referenceHeaderIndex }
        }
    }
    // Keyed on visibility, so this runs on each change of visibility, not on every scroll frame.
    LaunchedEffect(refHeaderVisible) {
        if (refHeaderVisible && references.isNotEmpty()) {
            val item       = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == referenceHeaderIndex }
            val itemTop    = item?.offset ?: 0
            val viewportPx = listState.layoutInfo.viewportSize.height
            // Header still in the lower half of the viewport
            if (viewportPx > 0 && itemTop > viewportPx / 2) {
                onRefDividerScrollDown()
            }
        }
    }

    // ── Article end visibility ─────────────────────────────────────────────
    val lastVisibleIndex by remember {
        // This is null while nothing is laid out, so it never equals a real last index.
        derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
    }
    val totalItemsCount by remember {
        derivedStateOf { listState.layoutInfo.totalItemsCount }
    }
    // This re-runs whenever either key changes while the end is in view, such as when expanding
    // references changes the item count, so onArticleEnd can fire more than once.
    LaunchedEffect(lastVisibleIndex, totalItemsCount) {
        if (totalItemsCount > 0 && lastVisibleIndex == (totalItemsCount - 1)) {
            onArticleEnd()
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(bg),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
    ) {
        // The order of items up to the references header must match the count in
        // referenceHeaderIndex; adding, removing or reordering an item before "ai_ref_h" means
        // updating that sum.
        item(key = "ai_copy") {
            TextButton(onClick = { onCopy(copyText) }) {
                Text(text = stringResource(R.string.ai_copy), color = colorAccent)
            }
        }
        if (references.isNotEmpty()) {
            item(key = "ai_ref_link") {
                Text(
                    text = stringResource(R.string.ai_section_ai_citations),
                    color = colorAccent,
                    modifier = Modifier.clickable {
                        refExpanded = true
                        // refExpanded is set first so the reference cards are composed below the
                        // header when the scroll lands. This link only exists when references is
                        // non-empty, so the index is the header here.
                        scope.launch { listState.animateScrollToItem(referenceHeaderIndex) }
                    },
                )
            }
        }

        // ════════════════════════════════════════════════════════════════════
        // TOPIC SUMMARY
        // ════════════════════════════════════════════════════════════════════
        item(key = "ai_summary_h") {
            Text(text = stringResource(R.string.ai_section_topic_summary), color = colorPrimaryText)
        }
        items(topicSummary) { para ->
            Text(text = para.body.orEmpty(), color = colorPrimaryText)
        }

        // ── Key takeaways ──────────────────────────────────────────────────
        if (keyTakeaways.isNotEmpty()) {
            // All takeaways share one item, so they count as 1 in referenceHeaderIndex whatever
            // their number.
            item(key = "ai_takeaways") {
                Column {
                    keyTakeaways.forEach { takeaway ->
                        Text(text = "\u2022 $takeaway", color = colorSecondaryText)
                    }
                }
            }
        }

        // ── References divider + header ────────────────────────────────────
        item(key = "ai_ref_divider") {
            HorizontalDivider(color = colorBorder)
        }
        if (references.isNotEmpty()) {
            item(key = "ai_ref_h") {
                Text(
                    text = stringResource(R.string.ai_section_ai_citations),
                    color = colorPrimaryText,
                    modifier = Modifier.clickable { refExpanded = !refExpanded },
                )
            }

            // ── Expanded reference cards ───────────────────────────────────
            if (refExpanded) {
                // The index passed on click is the position within references, not the lazy list
                // index.
                itemsIndexed(references) { index, reference ->
                    Text(
                        text = reference.title.orEmpty(),
                        color = colorAccent,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorCursorBg)
                            .clickable { onRefLinkClick(index, reference.url.orEmpty()) },
                    )
                }
            }
        }

        // ── Action buttons row ─────────────────────────────────────────────
        if (!showSharedSheet) {
            item(key = "ai_actions") {
                Row {
                    TextButton(onClick = onHelpful) {
                        Text(text = stringResource(R.string.ai_helpful), color = colorSecondaryText)
                    }
                    TextButton(onClick = onNotHelpful) {
                        Text(text = stringResource(R.string.ai_not_helpful), color = colorSecondaryText)
                    }
                    TextButton(
                        onClick = {
                            onDislike()
                            showDSheet = true
                            scope.launch { sheetState.show() }
                        },
                    ) {
                        Text(text = stringResource(R.string.ai_dislike), color = colorSecondaryText)
                    }
                }
            }
        }

        // ── Disclaimer at very end of article ──────────────────────────────
        item(key = "ai_disclaimer") {
            Text(text = stringResource(R.string.ai_disclaimer), color = colorTertiaryText)
        }
    }
}
