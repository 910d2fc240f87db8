/*
 * Draws one education row of a lazy list: the article at the index, whose click reports the
 * article, the tag "education" and the index, then a divider between rows.
 */
package com.raltelor.android.search.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.raltelor.android.parser.model.Article
import com.raltelor.android.search.ui.component.BucketSearchArticleItem
import com.raltelor.android.search.ui.component.BucketSearchItemDivider

private class EducationItemsContent(
    private val items: List<Article>,
    private val onArticleClicked: (com.raltelor.android.parser.model.Article, String, Int) -> Unit,
    private val educationItems: List<Article>
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        BucketSearchArticleItem(
            article = item,
            onClick = { onArticleClicked(item, "education", index) }
        )
        // With three educationItems lastIndex is 2, so rows 0 and 1 get a divider and row 2 does
        // not.
        if (index < educationItems.lastIndex) {
            BucketSearchItemDivider()
        }
    }
}
