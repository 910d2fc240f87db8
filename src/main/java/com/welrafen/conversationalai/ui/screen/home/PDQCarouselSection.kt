/*
 * Shows a home-screen section with a header, a horizontally snapping carousel of questions and a
 * row of dots marking the item currently in view. PDQCarouselSection owns one LazyListState, which
 * the carousel, its snap fling behavior and the dots all read, so scrolling the carousel recolours
 * the dots. Each chip fills the viewport width, so the first visible item counts as the current
 * page. A tap on a chip reports the item and its list index through onPDQTap.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.aihub.LatestPDQ

/**
 * Sample items for the preview below; their ids are distinct because the carousel keys items by
 * id.
 */
val mockPDQItems = listOf(
    LatestPDQ(id = "1", question = "What is the treatment for pneumonia?"),
    LatestPDQ(id = "2", question = "How to manage diabetic patients?"),
    LatestPDQ(id = "3", question = "Heart disease prevention strategies"),
    LatestPDQ(id = "4", question = "Latest COVID-19 guidelines")
)

@Composable
fun PDQCarouselSection(
    pdqItems: List<LatestPDQ>,
    onPDQTap: (LatestPDQ, Int) -> Unit
) {
    // Remembered so the scroll position survives recomposition; this same state drives the
    // snapping and the dot selection.
    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the first visible index changes, not on
    // every scrolled pixel; e.g. halfway between items 1 and 2 it still reads 1.
    val currentVisiblePage by remember {
        derivedStateOf { listState.firstVisibleItemIndex }
    }

    val activeDot = MaterialTheme.aiSearchColors.accent
    val inactiveDot = MaterialTheme.aiSearchColors.disabled

    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Section header
        Text(
            text = stringResource(id = R.string.ai_home_pdq_section_header),
            style = AIHomeScreenTokens.eyebrowStyle,
            color = MaterialTheme.aiSearchColors.secondaryText,
            modifier = Modifier.fillMaxWidth()
        )

        // Horizontal carousel
        val snapFlingBehavior = rememberSnapFlingBehavior(lazyListState = listState)
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            flingBehavior = snapFlingBehavior,
        ) {
            // Keying by id keeps each chip's state tied to its item when the list changes; Compose
            // requires these keys to be unique, so duplicate ids would throw.
            items(
                count = pdqItems.size,
                key = { index -> pdqItems[index].id }
            ) { index ->
                val pdq = pdqItems[index]
                // The index given to onPDQTap is the item's position in pdqItems when this chip
                // was composed.
                PDQChip(
                    text = pdq.question,
                    onClick = { onPDQTap(pdq, index) },
                    modifier = Modifier.fillParentMaxWidth()  // Full width of viewport
                )
            }
        }

        // Position indicators below carousel
        if (pdqItems.size > 1) {
            // Dots appear only for two or more items, so an empty or single-item list shows none.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp, alignment = Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With four items and the second one in view, index 1 equals currentVisiblePage
                // and takes the accent colour while the other three use the disabled colour.
                repeat(pdqItems.size) { index ->
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .clip(CircleShape)
                            .background(if (index == currentVisiblePage) activeDot else inactiveDot)
                    )
                }
            }
        }
    }
}

/**
 * The caller's modifier comes first, so the full-width size applies before clickable, and the
 * vertical padding sits inside the tappable area.
 */
@Composable
private fun PDQChip(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clickable(onClick = { onClick() })
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Color.Unspecified keeps the drawable's own colours; a null description leaves the text
        // beside it to speak for the chip.
        Icon(
            painter = painterResource(id = R.drawable.ic_ai_search),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .padding(top = 2.dp),
            tint = Color.Unspecified
        )
        Text(
            text = text,
            style = AIHomeScreenTokens.label2Style,
            color = MaterialTheme.aiSearchColors.accent,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Preview
@Composable
private fun PDQCarouselSectionPreview() {
    // The theme wrapper supplies the aiSearchColors that the section reads.
    WBMDAISearchTheme {
        PDQCarouselSection(pdqItems = mockPDQItems, onPDQTap = {_, _ ->  })
    }
}
