/*
 * Renders one filter topic as a rounded, outlined pill whose fill and text colour show whether it
 * is selected. The two modifier builders share the same 16dp-corner shape, 1dp stroke and 32dp
 * height, and differ only in fill colour. ShowTopicChip picks one from the topic's isSelected flag
 * and adds a tap handler only to the unselected style. The chip's look is read from that flag
 * during composition.
 */
package com.welrafen.podcasts.ui.topic

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.podcasts.R
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.theme.PodcastTheme

/**
 * Highlighted fill for the selected state; height is fixed at 32dp after wrapContentSize, so width
 * follows the text.
 */
@Composable
fun SelectedFilterModifier(): Modifier {
    return Modifier
        .border(
            width = 1.dp,
            color = colorResource(id = R.color.topic_chip_stroke),
            shape = RoundedCornerShape(16.dp)
        )
        .wrapContentSize()
        .height(32.dp)
        .background(
            shape = RoundedCornerShape(16.dp),
            color = colorResource(id = R.color.topic_chip_highlighted_background)
        )
}

/**
 * Transparent fill, so only the shared outline is visible.
 */
@Composable
fun NormalFilterModifier(): Modifier {
    return Modifier
        .border(
            width = 1.dp,
            color = colorResource(id = R.color.topic_chip_stroke),
            shape = RoundedCornerShape(16.dp)
        )
        .wrapContentSize()
        .height(32.dp)
        .background(
            shape = RoundedCornerShape(16.dp),
            color = colorResource(id = android.R.color.transparent)
        )
}

@Composable
fun ShowTopicChip(
    filterTopic: PodcastFilterTopic,
    onSelect: (PodcastFilterTopic) -> Unit
) {
    // Only unselected chips react to taps.
    val modifier = if (filterTopic.isSelected) {
        SelectedFilterModifier()
    } else {
        // This branch runs only when isSelected is false, so the toggle always sets it to true,
        // changing the passed object itself before the same object goes to onSelect.
        NormalFilterModifier().clickable {
            filterTopic.isSelected = !filterTopic.isSelected
            onSelect(filterTopic)
        }
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null title shows the literal "Empty", and the text is padded 16dp on each side inside
        // the pill.
        Text(
            text = filterTopic.title ?: "Empty",
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .background(colorResource(id = android.R.color.transparent)),
            style = TextStyle(
                color = if (filterTopic.isSelected) {
                    PodcastTheme.colors.topicChipHighlightedText
                } else {
                    PodcastTheme.colors.topicChipText
                },
                fontWeight = FontWeight.Medium
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ShowTopicChipPreview() {
    // The topic starts unselected, so the preview shows the outlined, clickable style, and the
    // empty lambda ignores taps.
    val topic = PodcastFilterTopic("id", "Business of Medicine", false)

    ShowTopicChip(filterTopic = topic) {

    }
}
