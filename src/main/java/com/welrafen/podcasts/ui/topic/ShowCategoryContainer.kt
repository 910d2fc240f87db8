/*
 * Lays out podcast filter topics as rows of chips, with each inner list becoming one row of
 * ShowTopicChip items. The whole block has a fixed height and scrolls sideways through one
 * remembered ScrollState, while rows scroll vertically inside a LazyColumn. A tap on any chip goes
 * straight to onFilterSelected.
 */
package com.welrafen.podcasts.ui.topic

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic

@Composable
fun ShowCategoryContainer(
    specialtyTopicsState: State<List<List<PodcastFilterTopic>>>,
    onFilterSelected: (PodcastFilterTopic) -> Unit,
    listScrollState: (ScrollState) -> Unit = {}
) {
    // Because the state is remembered, the same instance keeps its position and is passed to the
    // caller on every recomposition.
    val scrollState = rememberScrollState()
    // Hand the horizontal scroll state back to the caller
    listScrollState(scrollState)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp)
            .horizontalScroll(scrollState)
            .height(120.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // Reading the state here means a new list value rebuilds the items; [[a, b], [c]]
            // gives two rows, and an empty inner list still gives an empty row.
            specialtyTopicsState.value.forEach { rowTopics ->
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        rowTopics.forEach { topic ->
                            ShowTopicChip(filterTopic = topic, onSelect = { onFilterSelected(it) })
                            // The spacer has no size of its own; its end padding makes it 8dp
                            // wide, and one follows every chip, including the last.
                            Spacer(modifier = Modifier.padding(end = 8.dp))
                        }
                    }

                    Spacer(modifier = Modifier.padding(bottom = 8.dp))
                }
            }
        }
    }
}

@Preview
@Composable
fun ShowCategoryContainerPreview() {
}
