package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.raltelor.android.aitopicsfeed.model.AITopicReference
import com.raltelor.android.aitopicsfeed.model.AITopicSummaryParagraph

import kotlinx.coroutines.CoroutineScope

/**
 * Paragraph item composable.
 * 
 * @param items List of paragraphs to render.
 * @param index Current index to be rendered.
 * @param primaryTextColor Primary text color.
 * @param cellBackgroundColor Cell background color.
 * @param refs List of AI topic references.
 * @param coroutineScope Coroutine scope for scrolling.
 * @param listState LazyListState for scrolling to reference positions.
 * @param referencesHeaderIndex Index of the references header in the parent LazyColumn.
 */
@Composable
internal fun LazyItemScope.ParagraphItem(
    items: List<AITopicSummaryParagraph>,
    index: Int,
    primaryTextColor: Color,
    cellBackgroundColor: Color,
    refs: List<AITopicReference>,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    referencesHeaderIndex: Int
) {
    // This throws when index is outside items.
    val item = items[index]
    val text = item.paragraph
    // Null references become empty, null numbers are dropped, and duplicates keep their first
    // position, so [3, null, 1, 3] becomes [3, 1].
    val referenceList = item.references.orEmpty().mapNotNull { it.referenceNum }.distinct()
    
    // Handler is remembered and only recreated when one of its inputs changes
    val onRefLinkClick = remember(refs, coroutineScope, listState, referencesHeaderIndex) {
        ReferenceScrollHandler(
            refs = refs,
            coroutineScope = coroutineScope,
            listState = listState,
            referencesHeaderIndex = referencesHeaderIndex
        )
    }
    
    // Clicking a number only scrolls when it matches a referenceNum in refs.
    BodyParagraph(
        text = text,
        citationNums = referenceList,
        primaryText = primaryTextColor,
        badgeBg = cellBackgroundColor,
        onCitationClick = onRefLinkClick
    )
    // A fixed 20dp gap follows every paragraph, including the last.
    Spacer(modifier = Modifier.height(20.dp))
}
