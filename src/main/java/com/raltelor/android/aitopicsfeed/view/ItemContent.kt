package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.raltelor.android.aitopicsfeed.model.AITopicItem

/**
 * Item content for the feed list: renders the item at [index] as an [AITopicCard].
 */
@Composable
private fun ItemContent(
    items: List<AITopicItem>,
    onItemClick: (AITopicItem) -> Unit,
    onReadSynthesisClick: (AITopicItem) -> Unit,
    onShareClick: (AITopicItem) -> Unit,
    scope: LazyItemScope,
    index: Int
) {
    // The index goes straight into items with no header offset, so an out-of-range index throws.
    val item = items[index]
    AITopicCard(item, onItemClick, onReadSynthesisClick, onShareClick)
}
