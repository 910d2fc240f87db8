/*
 * Draws the detail view of an AI topic article in Jetpack Compose: a spinner, an error message
 * with retry, or the article itself, chosen by the UI state. For the article, AITopicDetailContent
 * owns the shared state (list scroll position, like and dislike flags, the feedback sheet flag and
 * its selected options) and hands these holders down to the item builders rather than copying
 * them. topicDetailItems emits the lazy items in a fixed order. The position of the references
 * header, derived from that order, is used by the pill and citation badges to scroll there and by
 * a tracker that reports reaching the references; a second tracker reports reaching the article
 * end. User actions are reported through the callbacks given to AITopicDetailScreen, and the
 * feedback sheet collects options until they are submitted or discarded.
 */
package com.raltelor.android.aitopicsfeed.view

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.model.AITopicDetailResponse
import com.raltelor.android.aitopicsfeed.model.AITopicReference
import com.raltelor.android.aitopicsfeed.model.AITopicSummaryParagraph
import com.raltelor.android.aitopicsfeed.viewmodel.AITopicDetailUiState
import com.raltelor.android.aitopicsfeed.viewmodel.FeedbackOption
import com.raltelor.android.theme.toColorComp
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Roboto Font Families
 */
private val RobotoRegular = FontFamily(
    Font(R.font.roboto_regular)
)

private val RobotoBold = FontFamily(
    Font(R.font.roboto_bold)
)

private val RobotoMedium = FontFamily(
    Font(R.font.roboto_medium)
)

/**
 * AITopicDetailScreen
 * 
 * Main composable for displaying AI Topic article detail.
 * Handles loading, error, and success states.
 * 
 * @param uiState Current UI state (Loading/Success/Error)
 * @param onHelpful Callback when Helpful button is clicked
 * @param onNotHelpful Callback when Not Helpful button is clicked
 * @param onDislike Callback when Dislike button is clicked
 * @param onSubmitFeedback Callback when feedback is submitted (with the selected options)
 * @param onCopy Callback when Copy button is clicked (receives copy text)
 * @param onRetry Callback when Retry button is clicked in the error state
 * @param onRefDividerScrollDown Callback to track ref divider scrolled past
 * @param onArticleEnd Callback to track the end of the article
 * @param onRefLinkClick Callback when reference link clicked (refId, refUrl)
 */
@Composable
fun AITopicDetailScreen(
    uiState: AITopicDetailUiState,
    onHelpful: () -> Unit = {},
    onNotHelpful: () -> Unit = {},
    onDislike: () -> Unit = {},
    onSubmitFeedback: (List<FeedbackOption>) -> Unit = {},
    onCopy: (String) -> Unit = {},
    onRetry: () -> Unit = {},
    onRefDividerScrollDown: () -> Unit = {},
    onArticleEnd: () -> Unit = {},
    onRefLinkClick: (Int, String) -> Unit = { _, _ -> }
) {
    val backgroundColor = toColorComp(R.color.primary_background)
    val accentColor = toColorComp(R.color.colorAccent)
    val textColor = toColorComp(R.color.primary_text)

    // Fills the screen with the background colour so all three states below share the same
    // backdrop; the loading and error content are centred in it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        when (uiState) {
            is AITopicDetailUiState.Loading -> {
                // While loading, only a spinner is shown; its semantics label gives screen readers
                // something to announce, as the indicator has no text of its own.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .semantics { contentDescription = "Loading article" },
                    color = accentColor
                )
            }

            is AITopicDetailUiState.Error -> {
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The error state's message is shown as given, with no fallback text, and the
                    // Retry control sits 16 dp below it.
                    Text(
                        text = uiState.message,
                        style = TextStyle(
                            color = textColor,
                            fontSize = 16.sp,
                            fontFamily = RobotoRegular
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Retry is a plain Box rather than a Button: clickable comes before padding so
                    // the whole padded area takes taps, and the semantics block supplies the
                    // button role and label that a Box does not have.
                    Box(
                        modifier = Modifier
                            .background(accentColor, RoundedCornerShape(4.dp))
                            .clickable { onRetry() }
                            .padding(horizontal = 24.dp, vertical = 10.dp)
                            .semantics {
                                role = Role.Button
                                contentDescription = "Retry loading article"
                            }
                    ) {
                        Text(
                            text = "Retry",
                            style = TextStyle(
                                color = toColorComp(R.color.white),
                                fontSize = 14.sp,
                                fontFamily = RobotoMedium
                            )
                        )
                    }
                }
            }

            is AITopicDetailUiState.Success -> {
                // Only the success state builds the article, and onRetry is not passed on because
                // the article content has no retry action.
                AITopicDetailContent(
                    response = uiState.data,
                    onHelpful = onHelpful,
                    onNotHelpful = onNotHelpful,
                    onDislike = onDislike,
                    onSubmitFeedback = onSubmitFeedback,
                    onCopy = onCopy,
                    onRefDividerScrollDown = onRefDividerScrollDown,
                    onArticleEnd = onArticleEnd,
                    onRefLinkClick = onRefLinkClick
                )
            }
        }
    }
}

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
    // The context is needed only to read the key points label string while building the copy text.
    val context          = LocalContext.current
    val bg               = toColorComp(R.color.primary_background)
    val colorPrimaryText   = toColorComp(R.color.primary_text)
    val colorSecondaryText = toColorComp(R.color.secondary_text)
    val colorTertiaryText  = toColorComp(R.color.tertiary_text)
    val colorCursorBg    = toColorComp(R.color.cellBackground)
    val colorAccent      = toColorComp(R.color.colorAccent)
    val colorBorder      = toColorComp(R.color.primary_border)

    // Rebuilt from the response on every recomposition of this function; the resulting string is
    // what the Copy action hands to onCopy.
    val copyText = buildCopyText(context, response)

    // Null lists from the response are treated as empty, so the item emission in topicDetailItems
    // and the index sum below see the same counts.
    val references   = response.references ?: emptyList()
    val topicSummary = response.topicSummary ?: emptyList()
    val keyTakeaways = response.keyTakeaways ?: emptyList()

    // ── State ──────────────────────────────────────────────────────────────
    val liked            = remember { mutableStateOf(false) }
    // Like and dislike are held here rather than in the feedback item because lazy items are
    // disposed when scrolled far out of view, which would reset any state remembered inside them.
    val disliked         = remember { mutableStateOf(false) }
    // One list state is shared with the pill and the citation badges, which scroll it, and with
    // the two visibility trackers below, which read its layout info.
    val listState        = rememberLazyListState()
    // This scope lets plain click handlers launch the suspending scroll and sheet show/hide
    // animations.
    val scope            = rememberCoroutineScope()

    // ── Bottom sheet state ────────────────────────────────────────────────
    val sheetState     = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Decides whether ModalBottomSheet is in composition at all; the sheet state only animates it
    // once it is present, and with skipPartiallyExpanded set it opens straight to full height.
    val showFeedbackSheet = remember { mutableStateOf(false) }
    val showFeedbackSubmittedSnackbar = remember { mutableStateOf(false) }
    // Options currently ticked in the sheet; a snapshot list, so toggling recomposes the sheet. It
    // is emptied on submit, close and dismiss.
    val feedbackOptions = remember { mutableStateListOf<FeedbackOption>() }

   // ── Bottom sheet ───────────────────────────────────────────────────────
    if (isFeedbackSheetShown(showFeedbackSheet)) {
        // Dismissing without submitting drops the selection.
        ModalBottomSheet(
            onDismissRequest = {
                dismissFeedbackSheet(feedbackOptions, showFeedbackSheet, showFeedbackSubmittedSnackbar)
            },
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
                    // The drag handle is a 36 by 4 dp rounded bar centred in a full-width row,
                    // drawn in place of the default handle.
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
            // The sheet body receives the shared option list and flags directly so that its submit
            // and close actions can reset them itself.
            FeedbackSheetBody(
                feedbackOptions = feedbackOptions,
                secondaryText = colorSecondaryText,
                dividerColor = colorBorder,
                accentColor = colorAccent,
                textPrimary = colorPrimaryText,
                scope = scope,
                sheetState = sheetState,
                onSubmit = onSubmitFeedback,
                showFeedbackSheet = showFeedbackSheet,
                showFeedbackSubmittedSnackbar = showFeedbackSubmittedSnackbar,
            )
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
        // derivedStateOf re-evaluates on every scroll frame but only notifies readers when the
        // Boolean flips, so the effect below runs once per entry or exit of the header rather than
        // once per frame.
        derivedStateOf {
            // The index counts the title, the optional references pill, the attribution row, each
            // summary paragraph, one key points item and the feedback section. With references, 3
            // paragraphs and key points it is 1+1+1+3+1+1 = 8. Without references it points at
            // whatever follows the feedback section, so users must also check references.
            listState.layoutInfo.visibleItemsInfo.any { it.index == referenceHeaderIndex }
        }
    }
    // Keyed on the Boolean, this runs each time the header enters or leaves the visible items; on
    // leaving the value is false and nothing happens.
    LaunchedEffect(refHeaderVisible) {
        if (refHeaderVisible && references.isNotEmpty()) {
            // The offset is read again here because the derived state holds only visibility; if
            // the item is no longer visible the offset falls back to 0, which fails the lower-half
            // test.
            val item       = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == referenceHeaderIndex }
            val itemTop    = item?.offset ?: 0
            val viewportPx = listState.layoutInfo.viewportSize.height
            // Header still in the lower half of the viewport
            if (viewportPx > 0 && itemTop > viewportPx / 2) {
                // Example: with a 2000 px viewport the call fires when the header appears at
                // offset 1500, as when scrolling down brings it up from the bottom, but not at
                // offset 300, as when scrolling up brings it in from the top.
                onRefDividerScrollDown()
            }
        }
    }

    // ── Article end visibility ─────────────────────────────────────────────
    val lastVisibleIndex by remember {
        // Index of the bottom-most laid-out item, or null when nothing is laid out; the derived
        // state ignores scroll frames that leave it unchanged.
        derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
    }
    val totalItemsCount by remember {
        // The total includes the trailing spacer item, so the article counts as ended only when
        // that spacer is on screen.
        derivedStateOf { listState.layoutInfo.totalItemsCount }
    }
    // This re-runs whenever either key changes while the end is in view, so onArticleEnd can fire
    // more than once.
    LaunchedEffect(lastVisibleIndex, totalItemsCount) {
        // Example: with 10 items the callback fires once item 9 is visible; an empty list gives a
        // count of 0 and never fires.
        if (totalItemsCount > 0 && lastVisibleIndex == (totalItemsCount - 1)) {
            onArticleEnd()
        }
    }

    // The 24 dp vertical content padding lies inside the scrollable area, so it scrolls with the
    // items and takes no item index.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(bg),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
    ) {
        // The order of items up to the references header must match the count in
        // referenceHeaderIndex.
        topicDetailItems(
            allReferences = references,
            topicJourneyUIState = topicSummary,
            keyTakeaways = keyTakeaways,
            data = response,
            textSecondary = colorSecondaryText,
            cardBackgroundColor = colorCursorBg,
            scope = scope,
            listState = listState,
            lastSectionIndex = referenceHeaderIndex,
            textPrimary = colorPrimaryText,
            accentColor = colorAccent,
            dividerColor = colorBorder,
            bottomBarBackground = bg,
            tertiaryText = colorTertiaryText,
            onHelpful = onHelpful,
            onNotHelpful = onNotHelpful,
            onDislike = onDislike,
            sheetState = sheetState,
            onCopy = onCopy,
            copyText = copyText,
            liked = liked,
            disliked = disliked,
            showFeedbackSheet = showFeedbackSheet,
            onRefLinkClick = onRefLinkClick,
        )
    }
}

private fun isFeedbackJustSubmitted(state: MutableState<Boolean>) = state.value

private fun setFeedbackJustSubmitted(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isFeedbackSubmittedSnackbarShown(state: MutableState<Boolean>) = state.value

private fun setFeedbackSubmittedSnackbarShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isFeedbackSheetShown(state: MutableState<Boolean>) = state.value

private fun setFeedbackSheetShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Runs from the sheet's own dismiss request (swipe or outside tap): it resets both flags and
 * empties the selection without calling hide() or onSubmit.
 */
private fun dismissFeedbackSheet(
    feedbackOptions: SnapshotStateList<FeedbackOption>,
    showFeedbackSheet: MutableState<Boolean>,
    showFeedbackSubmittedSnackbar: MutableState<Boolean>,
) {
    setFeedbackSheetShown(showFeedbackSheet, false)
    setFeedbackSubmittedSnackbarShown(showFeedbackSubmittedSnackbar, false)
    feedbackOptions.clear()
}

/**
 * Adapts the shared snapshot list into a selected set and into toggle, submit and close actions
 * for FeedbackSheetContent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ColumnScope.FeedbackSheetBody(
    feedbackOptions: SnapshotStateList<FeedbackOption>,
    secondaryText: Color,
    dividerColor: Color,
    accentColor: Color,
    textPrimary: Color,
    scope: CoroutineScope,
    sheetState: SheetState,
    onSubmit: (List<FeedbackOption>) -> Unit,
    showFeedbackSheet: MutableState<Boolean>,
    showFeedbackSubmittedSnackbar: MutableState<Boolean>,
) {
    // toSet() reads the snapshot list during composition, so each toggle recomposes this body and
    // passes a fresh set.
    FeedbackSheetContent(
        selectedOptions = feedbackOptions.toSet(),
        primaryText = textPrimary,
        secondaryText = secondaryText,
        accentColor = accentColor,
        dividerColor = dividerColor,
        onToggleOption = remember<(FeedbackOption) -> Unit> {
            { option ->
                if (feedbackOptions.contains(option)) {
                    // Tapping an option that is already selected removes it; otherwise it is
                    // added, so toggling never adds an option twice.
                    feedbackOptions.remove(option)
                } else {
                    feedbackOptions.add(option)
                }
            }
        },
        onSubmit = remember(scope, sheetState, onSubmit) {
            {
                // The options are copied with toList() before clear(), so the caller gets the
                // selection as it was; clearing first would pass an empty list. hide() is
                // launched, not awaited, so onSubmit runs while the sheet animates away.
                setFeedbackSheetShown(showFeedbackSheet, false)
                scope.launch { sheetState.hide() }
                onSubmit(feedbackOptions.toList())
                feedbackOptions.clear()
            }
        },
        onClose = remember(scope, sheetState) {
            {
                // Close resets the same state as a dismissal and also hides the sheet, but does
                // not call onSubmit, so the ticked options are discarded.
                setFeedbackSheetShown(showFeedbackSheet, false)
                scope.launch { sheetState.hide() }
                setFeedbackSubmittedSnackbarShown(showFeedbackSubmittedSnackbar, false)
                feedbackOptions.clear()
            }
        },
    )
}

/**
 * Emits the article's lazy items in a fixed order: title, optional references pill, attribution,
 * one item per summary paragraph, optional key points, feedback actions, then the references
 * header, one item per reference, and a final spacer.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun LazyListScope.topicDetailItems(
    allReferences: List<AITopicReference>,
    topicJourneyUIState: List<AITopicSummaryParagraph>,
    keyTakeaways: List<String>,
    data: AITopicDetailResponse,
    textSecondary: Color,
    cardBackgroundColor: Color,
    scope: CoroutineScope,
    listState: LazyListState,
    lastSectionIndex: Int,
    textPrimary: Color,
    accentColor: Color,
    dividerColor: Color,
    bottomBarBackground: Color,
    tertiaryText: Color,
    onHelpful: () -> Unit,
    onNotHelpful: () -> Unit,
    onDislike: () -> Unit,
    sheetState: SheetState,
    onCopy: (String) -> Unit,
    copyText: String,
    liked: MutableState<Boolean>,
    disliked: MutableState<Boolean>,
    showFeedbackSheet: MutableState<Boolean>,
    onRefLinkClick: (Int, String) -> Unit,
) {
    // Each item keeps its trailing spacer inside the same item, so spacing adds no extra indices
    // to the count.
    item {
        TitleArea(
            data.title,
            data.createdDate,
            textSecondary,
        )
        Spacer(Modifier.height(16.dp))
    }
    // The pill is skipped when there are no references, matching the conditional term in
    // referenceHeaderIndex.
    if (allReferences.isNotEmpty()) {
        item {
            ReferencesPillItem(
                allReferences,
                accentColor,
                cardBackgroundColor,
                textSecondary,
                scope,
                listState,
                lastSectionIndex,
            )
        }
    }
    item {
        AIAttributionRow(textSecondary)
        Spacer(Modifier.height(16.dp))
    }
    // One accordion item per summary paragraph, each given the header index so that its citation
    // badges can scroll there.
    items(topicJourneyUIState) { chapter ->
        AccordianLayoutUI(
            article = chapter,
            cardBackgroundColor = cardBackgroundColor,
            textSecondary = textSecondary,
            scope = scope,
            listState = listState,
            lastSectionIndex = lastSectionIndex,
            allReferences = allReferences,
        )
    }

    // All key points share one item, which is why the index sum adds only 1 for them however many
    // there are.
    if (keyTakeaways.isNotEmpty()) {
        item {
            KeyPointsCard(
                keyTakeaways,
                cardBackgroundColor,
                textPrimary,
            )
            Spacer(Modifier.height(16.dp))
        }

    }

    // Arguments are positional. The three colours arrive in FeedbackSectionItem as primaryText,
    // accent and divider and pass unchanged to ActionsBar as its accent, border and background
    // colours. onHelpful, onNotHelpful and onDislike become onLikeClick, onDislikeUndo and
    // onDislikeClick, and copyText becomes shareUrl.
    item {
        FeedbackSectionItem(
            accentColor,
            dividerColor,
            bottomBarBackground,
            onHelpful,
            onNotHelpful,
            onDislike,
            scope,
            sheetState,
            onCopy,
            copyText,
            liked,
            disliked,
            showFeedbackSheet,
        )
    }

    // The header and reference rows are emitted only when references exist, so the header lands
    // exactly at referenceHeaderIndex.
    if (allReferences.isNotEmpty()) {
        item {
            ReferencesHeader(textPrimary)
            Spacer(Modifier.height(8.dp))
        }

        // The shown number is the 1-based position from indexOf, which returns the first equal
        // element, so two equal references would get the same number. ReferenceItem prefers the
        // reference's own referenceNum when present.
        items(allReferences) { reference ->
            val refNumber = allReferences.indexOf(reference) + 1
            // The link handler is remembered per callback and number, so the row does not get a
            // new handler object on every recomposition.
            ReferenceItem(
                reference = reference,
                index = refNumber,
                badgeBg = cardBackgroundColor,
                primaryText = textPrimary,
                linkColor = accentColor,
                tertiaryText = tertiaryText,
                onLinkClick = remember(onRefLinkClick, refNumber) { RefLinkClickHandler(onRefLinkClick, refNumber) },
            )
        }
    }


    // The closing spacer is the list's last item, so it is the item the article-end tracker waits
    // to see.
    item {
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * Wraps the pill with a remembered action that animates the list to the references header index,
 * then adds the pill's bottom spacing.
 */
@Composable
private fun LazyItemScope.ReferencesPillItem(
    allReferences: List<AITopicReference>,
    backgroundColor: Color,
    cardBackgroundColor: Color,
    textSecondary: Color,
    scope: CoroutineScope,
    listState: LazyListState,
    lastSectionIndex: Int,
) {
    ReferencesSourcesPill(
        allReferences,
        backgroundColor,
        cardBackgroundColor,
        textSecondary,
        remember(scope, listState, lastSectionIndex) {
            { scrollToItem(scope, listState, lastSectionIndex) }
        },
    )
    Spacer(Modifier.height(16.dp))
}

/**
 * One section of the topic summary, folded or unfolded by its chevron. Unfolded (the start), it
 * shows the whole paragraph with its citation badges, each scrolling to its reference below the
 * references header at [lastSectionIndex]; folded, the paragraph's first line.
 */
@Composable
private fun LazyItemScope.AccordianLayoutUI(
    article: AITopicSummaryParagraph,
    cardBackgroundColor: Color,
    textSecondary: Color,
    scope: CoroutineScope,
    listState: LazyListState,
    lastSectionIndex: Int,
    allReferences: List<AITopicReference>,
) {
    // Paragraphs start unfolded. The flag lives inside the lazy item, so it returns to unfolded
    // when the item is disposed after scrolling out of view and later comes back.
    var expanded by remember { mutableStateOf(true) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        Column(modifier = Modifier.weight(1f)) {
            if (expanded) {
                // The paragraph is passed as a one-element list with index 0, together with the
                // references and the header index its citation badges need.
                ParagraphItem(
                    listOf(article), 0, textSecondary, cardBackgroundColor,
                    allReferences, scope, listState, lastSectionIndex
                )
            } else {
                // Folded view: the paragraph text cut to one line with an ellipsis (nothing
                // visible when the paragraph is null), with the spacer keeping the gap below.
                Text(
                    text = article.paragraph.orEmpty(),
                    style = TextStyle(color = textSecondary, fontSize = 16.sp, fontFamily = RobotoRegular, lineHeight = 24.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        // The chevron is the only toggle. Its icon and content description follow the current
        // state: the icon points up and the description reads as collapse while the paragraph is
        // unfolded.
        Icon(
            painter = painterResource(if (expanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down),
            contentDescription = stringResource(if (expanded) R.string.ai_topics_collapse else R.string.ai_topics_expand),
            modifier = Modifier
                .size(24.dp)
                .clickable { expanded = !expanded },
            tint = textSecondary
        )
    }
}

/**
 * Launched rather than called directly because animateScrollToItem suspends and click handlers
 * cannot; each tap starts another scroll in the same scope.
 */
private fun scrollToItem(
    scope: CoroutineScope,
    listState: LazyListState,
    index: Int,
) {
    scope.launch { listState.animateScrollToItem(index) }
}

/**
 * Holds the like/dislike toggle rules and turns the copy text into a no-argument action for
 * ActionsBar; the states it flips are owned by AITopicDetailContent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LazyItemScope.FeedbackSectionItem(
    primaryText: Color,
    accent: Color,
    divider: Color,
    onLikeClick: () -> Unit,
    onDislikeUndo: () -> Unit,
    onDislikeClick: () -> Unit,
    scope: CoroutineScope,
    sheetState: SheetState,
    onShareClick: (String) -> Unit,
    shareUrl: String,
    liked: MutableState<Boolean>,
    disliked: MutableState<Boolean>,
    showFeedbackSheet: MutableState<Boolean>,
) {
    // Remembered with only onLikeClick as key; the liked and disliked holders are the same
    // remembered objects on every pass, so the lambda still reads current values.
    val onLike: () -> Unit =
        remember(onLikeClick) {
            {
                // Tapping while liked unlikes; tapping while not liked likes and clears any
                // dislike. onLikeClick is invoked in both directions.
                liked.value = !liked.value
                // Like and dislike are mutually exclusive
                if (liked.value) {
                    disliked.value = false
                }
                onLikeClick()
            }
        }
    // When already disliked, a tap clears the flag and calls onDislikeUndo. Otherwise it sets the
    // flag, clears any like and calls onDislikeClick, so undoing a dislike never reopens the
    // sheet.
    val onDislike: () -> Unit =
        remember(onDislikeUndo, onDislikeClick, scope, sheetState) {
            {
                if (disliked.value) {
                    disliked.value = false
                    onDislikeUndo()
                } else {
                    disliked.value = true
                    if (liked.value) {
                        liked.value = false
                    }
                    onDislikeClick()
                    // A new dislike opens the feedback sheet
                    showFeedbackSheet.value = true
                    // Setting the flag just above puts ModalBottomSheet into composition, and
                    // show() then animates the shared sheet state open.
                    scope.launch { sheetState.show() }
                }
            }
        }
    // Remembered per callback and text, so new copy text yields a new action carrying it.
    val onShare: () -> Unit =
        remember(onShareClick, shareUrl) {
            { onShareClick(shareUrl) }
        }
    // ActionsBar takes plain Booleans, so the values are read here and this item recomposes when
    // either changes.
    ActionsBar(primaryText, accent, divider, liked.value, disliked.value, onLike, onDislike, onShare)
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Formats [raw] as "MMM d, yyyy", trying several input formats.
 * Returns the raw text when no format matches, or "" for null.
 */
private fun formatDate(raw: String?): String {
    // Blank but non-null input comes back unchanged; only null becomes the empty string.
    if (raw.isNullOrBlank()) {
        return raw ?: ""
    }
    // Formatters are created per call. The output pattern is also the last input pattern, so text
    // already in the target form is parsed and emitted again in the same form.
    val output = SimpleDateFormat("MMM d, yyyy", Locale.US)
    // Patterns are tried in list order and the first successful parse wins; parse(String) reads
    // from the start of the text and ignores anything left over.
    val inputFormats =
        listOf(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US),
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US),
            SimpleDateFormat("yyyy-MM-dd", Locale.US),
            SimpleDateFormat("MM/dd/yyyy", Locale.US),
            SimpleDateFormat("MMMM d, yyyy", Locale.US),
            SimpleDateFormat("MMM d, yyyy", Locale.US),
        )
    for (format in inputFormats) {
        try {
            // A failed parse throws ParseException, caught below, and the loop moves on; trimming
            // keeps surrounding spaces from blocking a match.
            val date = format.parse(raw.trim())
            if (date != null) {
                return output.format(date)
            }
        } catch (e: Exception) {
            // Not this format; try the next one
        }
    }
    // When no pattern matches, the text is shown as received rather than hidden.
    return raw
}

/**
 * Builds the Copy text: each non-null summary paragraph followed by a newline, then, if there are
 * key takeaways, a blank line, the localized key points label and each takeaway followed by a
 * newline. Example: paragraphs A and B with takeaway K give A, B, a blank line, the label and K on
 * separate lines.
 */
private fun buildCopyText(
    context: Context,
    data: AITopicDetailResponse,
): String {
    val builder = StringBuilder()
    data.topicSummary?.forEach { paragraph ->
        paragraph.paragraph?.let { builder.append(it).append('\n') }
    }
    val keyTakeaways = data.keyTakeaways
    if (!keyTakeaways.isNullOrEmpty()) {
        builder.append('\n')
        builder.append(context.getString(R.string.ai_topics_key_points)).append('\n')
        keyTakeaways.forEach { builder.append(it).append('\n') }
    }
    // trim() drops the final newline and any outer whitespace, so a response with nothing to copy
    // yields no text.
    return builder.toString().trim()
}

/**
 * Title and formatted date, stacked. Each is omitted when blank, the date gets its 4 dp gap only
 * when shown, and both use the colour passed as primaryText.
 */
@Composable
private fun TitleArea(
    title: String?,
    date: String?,
    primaryText: Color,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        if (!title.isNullOrBlank()) {
            Text(
                text = title,
                style =
                    TextStyle(
                        color = primaryText,
                        fontSize = 28.sp,
                        fontFamily = RobotoBold,
                        lineHeight = 32.sp,
                    ),
            )
        }
        if (!date.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = formatDate(date),
                style =
                    TextStyle(
                        color = primaryText,
                        fontSize = 16.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 24.sp,
                    ),
            )
        }
    }
}

/**
 * A tappable summary pill: icon, References label, count badge, divider, and a Sources label with
 * the source summary. The row merges its children into one button with the label built below, so
 * screen readers announce a single sentence.
 */
@Composable
private fun ReferencesSourcesPill(
    references: List<AITopicReference>,
    accentColor: Color,
    pillBg: Color,
    primaryText: Color,
    onScrollToReferences: () -> Unit
) {
    val sourcesText = buildSourcesLabel(references)
    val semanticsLabel = buildString {
        // Example: 3 references with sources X and Y read "References, 3 references, Sources: X +
        // 1 more. Tap to scroll to references."; a single reference drops the plural s.
        append("References, ${references.size} reference${if (references.size != 1) "s" else ""}")
        if (sourcesText.isNotBlank()) {
            append(", Sources: $sourcesText. Tap to scroll to references.")
        } else {
            append(". Tap to scroll to references.")
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = pillBg, shape = RoundedCornerShape(70.dp))
            .clickable(onClick = onScrollToReferences)
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .semantics(mergeDescendants = true) {
                contentDescription = semanticsLabel
                role = Role.Button
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Decorative: the description is null because the merged row label already says
        // References.
        Icon(
            painter = painterResource(id = R.drawable.ic_ai_topic_references),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = accentColor
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "References",
            style = TextStyle(
                color = accentColor,
                fontSize = 14.sp,
                fontFamily = RobotoBold,
                lineHeight = 16.sp
            )
        )
        Spacer(modifier = Modifier.width(6.dp))
        // White circle showing the reference count; it is not a separate touch target, so taps go
        // to the whole row.
        Box(
            modifier = Modifier
                .size(18.dp)
                .background(color = Color.White, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = references.size.toString(),
                style = TextStyle(
                    color = accentColor,
                    fontSize = 12.sp,
                    fontFamily = RobotoBold
                )
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // A 1 dp vertical rule at 40% of the accent colour separates the count from the sources.
        Box(
            modifier = Modifier
                .height(16.dp)
                .width(1.dp)
                .background(color = accentColor.copy(alpha = 0.4f))
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Sources",
            style = TextStyle(
                color = accentColor,
                fontSize = 14.sp,
                fontFamily = RobotoBold,
                lineHeight = 16.sp
            )
        )
        // Source names fill the remaining width and are cut to one line with an ellipsis; the
        // Sources label itself is shown even when there are no names.
        if (sourcesText.isNotBlank()) {
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = sourcesText,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = primaryText,
                    fontSize = 14.sp,
                    fontFamily = RobotoRegular,
                    lineHeight = 14.sp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

// Names the first distinct content source and counts the remaining ones.
private fun buildSourcesLabel(references: List<AITopicReference>): String {
    // Null sources are dropped and repeats removed, keeping first-seen order. Example: X, Y, X and
    // a null give X + 1 more.
    val sources = references
        .mapNotNull { it.contentSource }
        .distinct()
    return when {
        sources.isEmpty() -> ""
        sources.size == 1 -> sources[0]
        else -> "${sources[0]} + ${sources.size - 1} more"
    }
}

@Composable
private fun AIAttributionRow(primaryText: Color) {
    // mergeDescendants joins the icon's AI generated description and the text into one
    // screen-reader node.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_db_emblem),
            contentDescription = "AI generated",
            modifier = Modifier.size(16.dp),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = stringResource(id = R.string.ai_topics_article_detail_for_you),
            style = TextStyle(
                color = primaryText,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontFamily = RobotoRegular
            )
        )
    }
}

// Draws body text; each citation number is appended as a tappable inline circular badge.
@Composable
internal fun BodyParagraph(
    text: String?,
    citationNums: List<Int>,
    primaryText: Color,
    badgeBg: Color,
    onCitationClick: (Int) -> Unit = {}
) {
    // Nothing is drawn for null or blank text, even when citations exist.
    if (text.isNullOrBlank()) return
    // Without citations a plain Text is enough, and the annotated string and inline content are
    // skipped.
    if (citationNums.isEmpty()) {
        Text(
            text = text,
            style = TextStyle(color = primaryText, fontSize = 16.sp, fontFamily = RobotoRegular, lineHeight = 24.sp)
        )
        return
    }
    val annotated = buildAnnotatedString {
        // Example: text Foo with citations 2 and 5 becomes Foo followed by two inline slots keyed
        // badge_2 and badge_5, each preceded by a space, with [2] and [5] as their alternate text.
        append(text)
        citationNums.forEach { n ->
            append(" ")
            appendInlineContent("badge_$n", "[$n]")
        }
    }
    // Keys match those appended above. A repeated number appends two slots that both use the
    // single map entry for that key.
    val inlineContent = citationNums.associate { n ->
        "badge_$n" to InlineTextContent(
            Placeholder(22.sp, 22.sp, PlaceholderVerticalAlign.TextCenter)
        ) {
            // The placeholder is 22 sp square, so the badge fills it and scales with font size;
            // each badge is its own button that calls onCitationClick with its number.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(badgeBg, CircleShape)
                    .clickable { onCitationClick(n) }
                    .semantics { contentDescription = "Citation $n"; role = Role.Button },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = n.toString(),
                    style = TextStyle(color = primaryText, fontSize = 13.sp, fontFamily = RobotoBold)
                )
            }
        }
    }
    // Uses the same style as the plain branch, so paragraphs with and without citations look
    // alike.
    Text(
        text = annotated,
        inlineContent = inlineContent,
        style = TextStyle(color = primaryText, fontSize = 16.sp, fontFamily = RobotoRegular, lineHeight = 24.sp)
    )
}

/**
 * Key Points Card component listing the key points as bullets under a header.
 */
@Composable
private fun KeyPointsCard(
    keyPoints: List<String>,
    cardBg: Color,
    textColor: Color
) {
    // Rounded card; its semantics label names the whole section, while the header row below merges
    // its own icon and title.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = cardBg, shape = RoundedCornerShape(20.dp))
            .padding(20.dp)
            .semantics {
                contentDescription = "Key points section"
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) { },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_ai_topic_lightbulb),
                contentDescription = "Key points",
                modifier = Modifier.size(24.dp),
                tint = textColor
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Key Points",
                style = TextStyle(
                    color = textColor,
                    fontSize = 20.sp,
                    fontFamily = RobotoBold,
                    lineHeight = 24.sp
                )
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Every point except the last gets 12 dp of bottom padding, so the card's own 20 dp
        // padding alone closes it.
        keyPoints.forEachIndexed { index, point ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (index < keyPoints.size - 1) Modifier.padding(bottom = 12.dp) else Modifier),
                verticalAlignment = Alignment.Top
            ) {
                // The bullet sits 2 dp below the row top with 8 dp before the point text, which
                // takes the remaining width.
                Text(
                    text = "•",
                    modifier = Modifier.padding(top = 2.dp, end = 8.dp),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 16.sp,
                        fontFamily = RobotoRegular
                    )
                )
                Text(
                    text = point,
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 16.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 24.sp
                    )
                )
            }
        }
    }
}

// Row of helpful, not-helpful and copy actions above a divider
@Composable
private fun ActionsBar(
    accentColor: Color,
    borderColor: Color,
    primaryBg: Color,
    helpfulSelected: Boolean,
    notHelpfulSelected: Boolean,
    onHelpful: () -> Unit,
    onNotHelpful: () -> Unit,
    onCopy: () -> Unit
) {

    // The column background is the third colour argument; the divider and 12 dp spacer close the
    // section below the buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(primaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Filled icons mark the selected state and outlined icons the unselected one; the
            // labels stay the same.
            ActionItem(
                iconRes = if (helpfulSelected) R.drawable.ic_ai_topic_thumbs_up else R.drawable.ic_ai_topic_thumbs_up_outlined,
                label = stringResource(R.string.ai_topics_helpful),
                color = accentColor,
                onClick = onHelpful
            )

            ActionItem(
                iconRes = if (notHelpfulSelected) R.drawable.ic_ai_topic_thumbs_down else R.drawable.ic_ai_topic_thumbs_down_outlined,
                label = stringResource(R.string.ai_topics_not_helpful),
                color = accentColor,
                onClick = onNotHelpful
            )

            // Copy has no selected state and always shows the same icon.
            ActionItem(
                iconRes = R.drawable.ic_ai_topic_copy,
                label = stringResource(R.string.ai_topics_copy),
                color = accentColor,
                onClick = onCopy
            )
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = borderColor
        )
        Spacer(Modifier.height(12.dp))
    }
}

@Composable
private fun ActionItem(
    iconRes: Int,
    label: String,
    color: Color,
    onClick: () -> Unit
) {
    // Zero horizontal padding keeps the three actions close together, while the 44 dp minimum size
    // keeps each tap target large enough.
    TextButton(
        onClick = { onClick() },
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
        modifier = Modifier.defaultMinSize(minWidth = 44.dp, minHeight = 44.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = label,
                tint = color,
                modifier = Modifier.size(16.dp)
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = label,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.SemiBold,
                fontSize = 12.sp,
                color = color
            )
        }
    }
}

@Composable
private fun ReferencesHeader(secondaryText: Color) {
    // This is the item at referenceHeaderIndex that the pill and badges scroll to and whose
    // visibility drives onRefDividerScrollDown; merged so that icon and title read as one node.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) { },
    ) {
        Icon(
            painter = painterResource(com.raltelor.android.R.drawable.ic_ai_topic_references),
            contentDescription = "References section",
            modifier = Modifier.size(16.dp),
            tint = secondaryText
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(com.raltelor.android.R.string.ai_topics_references),
            style = TextStyle(
                fontSize = 20.sp,
                lineHeight = 24.sp,
                fontFamily = RobotoBold,
                color = secondaryText
            )
        )
    }
}

// Draws one reference row: number badge, then title, source summary,
// posting date and DOI, each shown only when not blank.
@Composable
private fun ReferenceItem(
    reference: AITopicReference,
    index: Int,
    badgeBg: Color,
    primaryText: Color,
    linkColor: Color,
    tertiaryText: Color,
    onLinkClick: (String) -> Unit = {}
) {
    val context = LocalContext.current
    // The reference's own referenceNum wins; the list position passed in is used only when it is
    // null.
    val refNumber = reference.referenceNum ?: index

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .semantics { contentDescription = "Reference $refNumber" },
        verticalAlignment = Alignment.Top
    ) {
        // clearAndSetSemantics hides the inner number Text, so the badge reads only as "Reference
        // number" followed by its number.
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(badgeBg, shape = CircleShape)
                .clearAndSetSemantics { contentDescription = "Reference number $refNumber" },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = refNumber.toString(),
                style = TextStyle(
                    color = primaryText,
                    fontSize = 12.sp,
                    fontFamily = RobotoBold
                )
            )
        }

        Spacer(Modifier.width(12.dp))

        Column(modifier = Modifier.weight(1f)) {
            // Only the title is tappable: the tap passes the url on and does nothing when the url
            // is null.
            if (!reference.title.isNullOrBlank()) {
                Text(
                    text = reference.title,
                    style = TextStyle(
                        color = linkColor,
                        fontSize = 16.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .clickable {
                            reference.url?.let { url ->
                                onLinkClick(url)
                            }
                        }
                        .semantics {
                            role = Role.Button
                            contentDescription = "Open reference article: ${reference.title}"
                        }
                )
                Spacer(Modifier.height(4.dp))
            }

            if (!reference.sourceSummary.isNullOrBlank()) {
                Text(
                    text = reference.sourceSummary,
                    style = TextStyle(
                        color = primaryText,
                        fontSize = 14.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 16.sp
                    )
                )
                Spacer(Modifier.height(4.dp))
            }

            // Unlike the article date, the posting date is not passed through formatDate and
            // appears as received.
            if (!reference.postingDate.isNullOrBlank()) {
                Text(
                    text = reference.postingDate,
                    style = TextStyle(
                        color = primaryText,
                        fontSize = 14.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 16.sp
                    )
                )
                Spacer(Modifier.height(4.dp))
            }

            // The DOI comes last, in the tertiary colour and smaller type, with no spacer after
            // it.
            if (!reference.doi.isNullOrBlank()) {
                Text(
                    text = reference.doi,
                    style = TextStyle(
                        color = tertiaryText,
                        fontSize = 12.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 16.sp
                    )
                )
            }
        }
    }
}
