package wbmd.mobile.nativearticles.presentation.components.body.toc

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import wbmd.mobile.nativearticles.data.model.ArticleTableOfContentsSection
import wbmd.mobile.nativearticles.domain.usecase.currentTableOfContentsSectionUseCase

class ArticleTableOfContentsState(
    val entries: List<ArticleTableOfContentsSection>,
    private val listState: LazyListState,
    private val scope: CoroutineScope,
    private val sectionIndices: Map<String, Int>,
    private val tocCardIndex: Int,
    private val stickyBarHeightPx: Int,
) {
    private val isExpandedState = mutableStateOf(false)

    val isExpanded: Boolean
        get() = isExpandedState.value

    private val currentAnchorIdState = derivedStateOf {
        val visibleItems = listState.layoutInfo.visibleItemsInfo
        // Requiring backward scroll keeps a list that fits on one screen from counting as at the
        // bottom.
        val isAtBottom = !listState.canScrollForward && listState.canScrollBackward
        // One pixel of slack: with a 56 px bar, an item whose top is at 57 px still counts as
        // active.
        val topInsetPx = stickyBarHeightPx + 1

        // At the end of the list the last visible item wins; otherwise the last item
        // whose top is at or above the sticky bar.
        val activeItemIndex = if (isAtBottom && visibleItems.isNotEmpty()) {
            visibleItems.last().index
        } else {
            visibleItems.lastOrNull { it.offset <= topInsetPx }?.index
                ?: listState.firstVisibleItemIndex
        }

        currentTableOfContentsSectionUseCase(
            sectionIndices,
            activeItemIndex,
            entries.firstOrNull()?.anchorId,
        )
    }
    val currentAnchorId: String? by currentAnchorIdState

    private val isPinnedState = derivedStateOf {
        // Pins only once items after the table-of-contents card are at the top, not while the card
        // is still first visible.
        entries.isNotEmpty() && listState.firstVisibleItemIndex > tocCardIndex
    }
    val isPinned: Boolean by isPinnedState

    fun onExpandedChange(expanded: Boolean) {
        setExpanded(expanded)
    }

    fun onAnchorClick(anchorId: String) {
        setExpanded(false)
        sectionIndices[anchorId]?.let { targetIndex ->
            scope.launch {
                // The negative offset stops the section just below the sticky bar instead of under
                // it.
                listState.animateScrollToItem(targetIndex, -stickyBarHeightPx)
            }
        }
    }

    private fun setExpanded(expanded: Boolean) {
        isExpandedState.value = expanded
    }
}
