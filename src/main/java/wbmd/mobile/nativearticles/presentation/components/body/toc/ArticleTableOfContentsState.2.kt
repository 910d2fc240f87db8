package wbmd.mobile.nativearticles.presentation.components.body.toc

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.flow.filter
import wbmd.mobile.nativearticles.data.model.Article

@Composable
fun rememberArticleTableOfContentsState(
    article: Article,
    listState: LazyListState,
    tocItemIndex: Int,
): ArticleTableOfContentsState {
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    val stickyTocHeightPx = with(density) { stickyTableOfContentsHeight.roundToPx() }

    // A new state is built when these inputs change.
    val state = remember(article.components, article.tableOfContents, tocItemIndex, stickyTocHeightPx) {
        ArticleTableOfContentsState(
            tocItems = article.tableOfContents,
            listState = listState,
            coroutineScope = coroutineScope,
            sectionIndices = buildSectionIndices(article, startIndexOfComponents = tocItemIndex + 1),
            tocItemIndex = tocItemIndex,
            stickyTocHeightPx = stickyTocHeightPx,
        )
    }

    // Collapse the table of contents whenever the list starts scrolling.
    LaunchedEffect(state) {
        snapshotFlow { listState.isScrollInProgress }
            .filter { it }
            .collect { state.onExpandedChange(false) }
    }

    return state
}

private fun buildSectionIndices(article: Article, startIndexOfComponents: Int): Map<String, Int> {
    val componentIndices = mutableMapOf<String, Int>()

    for ((componentIndex, component) in article.components.withIndex()) {
        // Components without an anchor cannot be jump targets.
        val anchorId = component.anchorId ?: continue
        // If several components share an anchor, the first one wins. The offset turns a component
        // position into a list index: with tocItemIndex 2, component 0 is list item 3.
        componentIndices.putIfAbsent(anchorId, componentIndex + startIndexOfComponents)
    }

    // Only table-of-contents anchors that match a component get an entry, so a lookup for any
    // other anchor returns null.
    return buildMap {
        for (tocItem in article.tableOfContents) {
            componentIndices[tocItem.anchorId]?.let { index ->
                this[tocItem.anchorId] = index
            }
        }
    }
}
