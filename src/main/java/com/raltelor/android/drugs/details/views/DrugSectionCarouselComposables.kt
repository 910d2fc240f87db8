package com.raltelor.android.drugs.details.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract

/**
 * Horizontal carousel of section titles.
 *
 * The carousel scrolls to [selectedSection] whenever it or the list size
 * changes, as long as the list is non-empty, the index is below the size and
 * no scroll is already running. Tapping a title raises [onCarouselCellClick]
 * with the item's index.
 */
@Composable
fun DrugSectionCarousel(
    selectedSection: Int,
    carouselList: () -> List<DrugDetailsInfiniteScrollContract.DrugSectionCarouselItem>,
    onCarouselCellClick: (Int) -> Unit,
) {
    val listState = rememberLazyListState()
    val size = carouselList().size

    // Keyed on size as well as the selection, so a list that arrives after the selection is set
    // still triggers the scroll.
    LaunchedEffect(selectedSection, size) {
        // Skips an empty list and an index past the end, neither of which is a valid scroll
        // target, and does not cut into a scroll already under way, such as a user's fling.
        if (size > 0 && selectedSection < size && !listState.isScrollInProgress) {
            // Scrolls by list position, while the selection and click handling below use
            // item.index.
            listState.animateScrollToItem(index = selectedSection)
        }
    }

    Box(modifier = Modifier.background(colorResource(R.color.headerBackground))) {
        LazyRow(
            modifier = Modifier.height(40.dp),
            state = listState,
        ) {
            // Keys must be unique within the list, so two items sharing an index would make
            // LazyRow throw.
            itemsIndexed(
                items = carouselList(),
                key = { _, item -> item.index },
            ) { index, item ->
                DrugSectionCarouselCell(
                    isSelected = item.index == selectedSection,
                    label = item.title,
                    onClick = { onCarouselCellClick(item.index) },
                )
                // Vertical divider between cells, none after the last one.
                if (index < carouselList().lastIndex) {
                    VerticalDivider(
                        modifier = Modifier.padding(vertical = 12.dp),
                        thickness = 1.dp,
                        color = colorResource(R.color.drug_section_divider),
                    )
                }
            }
        }
    }
}

/**
 * Single carousel cell; the selected cell is drawn bold in the section title color.
 */

@Composable
fun DrugSectionCarouselCell(
    isSelected: Boolean,
    label: String,
    onClick: () -> Unit,
) {
    val fontWeight = if (isSelected) {
        FontWeight.W700
    } else {
        FontWeight.W500
    }

    // Padding comes before clickable, so only the area inside the padding takes taps.
    androidx.compose.material3.Text(
        text = label,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .clickable(onClick = onClick),
        style = androidx.compose.ui.text.TextStyle(
            color = colorResource(
                if (isSelected) R.color.drug_section_title else R.color.drug_section_carousel_cell_text,
            ),
            fontSize = 14.sp,
            fontWeight = fontWeight,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        ),
    )
}
