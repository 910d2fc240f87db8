/*
 * Tracks the table of contents for an article shown in a lazy list.
 * rememberArticleTableOfContentsState maps each table-of-contents anchor to the list index of its
 * component, with components placed right after the table-of-contents card. It then keeps one
 * state object per article and sticky-bar height and collapses it whenever scrolling starts. From
 * the list's layout, the state derives the section now under the sticky bar and whether the bar is
 * pinned. An anchor click collapses the menu and animates the list to that section.
 */
package wbmd.mobile.nativearticles.presentation.components.body.toc

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import wbmd.mobile.nativearticles.data.model.ArticleTableOfContentsSection
import wbmd.mobile.nativearticles.domain.usecase.currentTableOfContentsSectionUseCase
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.flow.filter
import wbmd.mobile.nativearticles.data.model.Article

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

    /**
     * Recomputed from the list's layout and scroll flags. It picks the active item index and
     * passes it with the index map and the first entry's anchor to the use case.
     */
    private val currentAnchorIdState = derivedStateOf {
        val visibleItems = listState.layoutInfo.visibleItemsInfo
        // Needs canScrollBackward as well, so a list that fits on one screen is never treated as
        // at the bottom.
        val isAtBottom = !listState.canScrollForward && listState.canScrollBackward
        // One pixel of slack means an item whose top meets the bar's bottom edge counts as active.
        // For example, with a 56 px bar, an item at offset 56 or 57 is accepted.
        val topInsetPx = stickyBarHeightPx + 1

        // At the end of the list the last visible item wins; otherwise the last item
        // whose top is at or above the sticky bar.
        val activeItemIndex = if (isAtBottom && visibleItems.isNotEmpty()) {
            visibleItems.last().index
        } else {
            // Falls back to the first visible item when no visible item's top lies within the
            // inset.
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
        // With tocCardIndex 2, the bar is pinned once the first visible item is 3 or more. It is
        // never pinned when there are no entries.
        entries.isNotEmpty() && listState.firstVisibleItemIndex > tocCardIndex
    }
    val isPinned: Boolean by isPinnedState

    fun onExpandedChange(expanded: Boolean) {
        setExpanded(expanded)
    }

    fun onAnchorClick(anchorId: String) {
        setExpanded(false)
        // Anchors with no matching list index are ignored. The negative offset leaves the target
        // item just below the sticky bar.
        sectionIndices[anchorId]?.let { targetIndex ->
            scope.launch {
                listState.animateScrollToItem(targetIndex, -stickyBarHeightPx)
            }
        }
    }

    private fun setExpanded(expanded: Boolean) {
        isExpandedState.value = expanded
    }
}

@Composable
fun rememberArticleTableOfContentsState(
    article: Article,
    listState: LazyListState,
    tocItemIndex: Int,
): ArticleTableOfContentsState {
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    val stickyTocHeightPx = with(density) { StickyTableOfContentsHeight.roundToPx() }

    // listState and coroutineScope are not keys, so a rebuilt state still holds whichever ones
    // were current at creation.
    val state = remember(article.components, article.tableOfContents, tocItemIndex, stickyTocHeightPx) {
        ArticleTableOfContentsState(
            entries = article.tableOfContents,
            listState = listState,
            scope = coroutineScope,
            sectionIndices = buildSectionIndices(article, startIndexOfComponents = tocItemIndex + 1),
            tocCardIndex = tocItemIndex,
            stickyBarHeightPx = stickyTocHeightPx,
        )
    }

    // Collapse the table of contents whenever the list starts scrolling.
    LaunchedEffect(state) {
        // snapshotFlow emits only when the flag changes, so this collapses once at each scroll
        // start.
        snapshotFlow { listState.isScrollInProgress }
            .filter { it }
            .collect { state.onExpandedChange(false) }
    }

    return state
}

/**
 * With tocItemIndex 3, components start at 4, so component 0 with anchor "a" maps to list index 4.
 */
private fun buildSectionIndices(article: Article, startIndexOfComponents: Int): Map<String, Int> {
    val componentIndices = mutableMapOf<String, Int>()

    for ((componentIndex, component) in article.components.withIndex()) {
        val anchorId = component.anchorId ?: continue
        // With a duplicate anchor, the first component keeps the index.
        componentIndices.putIfAbsent(anchorId, componentIndex + startIndexOfComponents)
    }

    return buildMap {
        // Keeps only table-of-contents anchors that match some component.
        for (tocItem in article.tableOfContents) {
            componentIndices[tocItem.anchorId]?.let { index ->
                this[tocItem.anchorId] = index
            }
        }
    }
}
