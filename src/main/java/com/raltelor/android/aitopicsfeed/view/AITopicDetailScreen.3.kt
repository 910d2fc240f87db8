package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.raltelor.android.aitopicsfeed.model.AITopicDetailResponse
import com.raltelor.android.aitopicsfeed.model.AITopicReference
import com.raltelor.android.aitopicsfeed.viewmodel.FeedbackOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
 * Same resets as the sheet's own dismiss path, but it does not animate sheetState closed.
 */
private fun dismissFeedbackSheet(
    feedbackOptions: SnapshotStateList<FeedbackOption>,
    showFeedbackSheet: MutableState<Boolean>,
    showFeedbackSubmittedSnackbar: MutableState<Boolean>,
) {
    // All three resets run in every case, even when the sheet is already hidden and nothing is
    // selected.
    setFeedbackSheetShown(showFeedbackSheet, false)
    setFeedbackSubmittedSnackbarShown(showFeedbackSubmittedSnackbar, false)
    feedbackOptions.clear()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ColumnScope.FeedbackSheetBody(
    feedbackOptions: SnapshotStateList<FeedbackOption>,
    backgroundColor: Color,
    cardBackgroundColor: Color,
    accentColor: Color,
    textPrimary: Color,
    scope: CoroutineScope,
    sheetState: SheetState,
    onSubmit: (List<FeedbackOption>) -> Unit,
    showFeedbackSheet: MutableState<Boolean>,
    showFeedbackSubmittedSnackbar: MutableState<Boolean>,
) {
    // Reading the list here ties recomposition to it, so each toggle redraws the sheet with a
    // fresh set.
    FeedbackSheetContent(
        selectedOptions = feedbackOptions.toSet(),
        backgroundColor = backgroundColor,
        cardBackgroundColor = cardBackgroundColor,
        accentColor = accentColor,
        textPrimary = textPrimary,
        onOptionToggle = remember<(FeedbackOption) -> Unit> {
            { option ->
                if (feedbackOptions.contains(option)) {
                    feedbackOptions.remove(option)
                } else {
                    feedbackOptions.add(option)
                }
            }
        },
        onSubmit = remember(scope, sheetState, onSubmit) {
            {
                // Submit leaves the snackbar flag as it is. Only dismissal resets it.
                setFeedbackSheetShown(showFeedbackSheet, false)
                // The hide is launched, so it finishes after the callback and clear have already
                // run. The shown flag is reset first, above.
                scope.launch { sheetState.hide() }
                // A copy is passed before the clear below. Swapping these steps would hand the
                // callback an empty list.
                onSubmit(feedbackOptions.toList())
                feedbackOptions.clear()
            }
        },
        onDismiss = remember(scope, sheetState) {
            {
                setFeedbackSheetShown(showFeedbackSheet, false)
                scope.launch { sheetState.hide() }
                // Unlike submit, dismissal clears the snackbar flag and never calls onSubmit, so
                // the selections are dropped.
                setFeedbackSubmittedSnackbarShown(showFeedbackSubmittedSnackbar, false)
                feedbackOptions.clear()
            }
        },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
private fun LazyListScope.topicDetailItems(
    allReferences: List<AITopicReference>,
    topicJourneyUIState: List<Any>,
    keyTakeaways: List<String>,
    data: AITopicDetailResponse,
    textSecondary: Color,
    backgroundColor: Color,
    cardBackgroundColor: Color,
    scope: CoroutineScope,
    listState: LazyListState,
    lastSectionIndex: Int,
    textPrimary: Color,
    accentColor: Color,
    bottomBarBackground: Color,
    feedbackCallback: () -> Unit,
    feedbackFormCallbackWithType: () -> Unit,
    feedbackOptionClick: () -> Unit,
    sheetState: SheetState,
    onPlaybarClickLambda: (Any) -> Unit,
    topicFeedItemID: String,
    showFeedbackSheet: MutableState<Boolean>,
    feedbackJustSubmitted: MutableState<Boolean>,
    feedbackOptions: MutableState<Boolean>,
    chipTextColor: Color,
    onPlayBarClicked: (Any, Any) -> Unit,
) {
    item {
        TitleArea(
            data.title,
            data.createdDate,
            textSecondary,
        )
        Spacer(Modifier.height(16.dp))
    }
    if (allReferences.isNotEmpty()) {
        item {
            ReferencesPillItem(
                allReferences,
                backgroundColor,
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

    if (keyTakeaways.isNotEmpty()) {
        item {
            KeyPointsCard(
                keyTakeaways,
                cardBackgroundColor,
                textPrimary,
            )
            // The spacer sits inside the same item, so it goes away when there are no takeaways.
            Spacer(Modifier.height(16.dp))
        }

    }

    item {
        FeedbackSectionItem(
            backgroundColor,
            accentColor,
            bottomBarBackground,
            feedbackCallback,
            feedbackFormCallbackWithType,
            feedbackOptionClick,
            scope,
            sheetState,
            onPlaybarClickLambda,
            topicFeedItemID,
            showFeedbackSheet,
            feedbackJustSubmitted,
            feedbackOptions,
        )
    }

    // The header and rows are only emitted when there are references, matching the pill near the
    // top.
    if (allReferences.isNotEmpty()) {
        item {
            ReferencesHeader(textPrimary)
            Spacer(Modifier.height(8.dp))
        }

        items(allReferences) { reference ->

            ReferenceItem(
                reference = reference,
                index = allReferences.indexOf(reference) + 1,
                cardBackgroundColor = cardBackgroundColor,
                textSecondary = textSecondary,
                backgroundColor = backgroundColor,
                chipTextColor = chipTextColor,
                onPlayBarClicked = onPlayBarClicked,
            )
        }
    }


    // Trailing space after the last item.
    item {
        Spacer(Modifier.height(32.dp))
    }
}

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
            { scrollToReferences(scope, listState, lastSectionIndex) }
        },
    )
    Spacer(Modifier.height(16.dp))
}
