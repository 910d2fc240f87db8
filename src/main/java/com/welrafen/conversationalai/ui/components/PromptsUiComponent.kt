/*
 * Shows a horizontally scrolling row of prompt buttons, one per question string, and reports a tap
 * with that question's text and its position in the list.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * Every button shares the same border colors and text color; by default both border entries are
 * the theme's prompts color.
 */
@Composable
fun PromptsUiComponent(
    modifier: Modifier,
    questions: List<String>,
    borderColors: List<Color> = listOf(
        MaterialTheme.aiSearchColors.prompts,
        MaterialTheme.aiSearchColors.prompts,
    ),
    textColor: Color = MaterialTheme.aiSearchColors.prompts,
    onClick: (question: String, index: Int) -> Unit,
) {
    LazyRow(
        modifier = modifier,
    ) {
        itemsIndexed(questions) { index, item ->
            PromptsButton(
                modifier = Modifier.then(
                    // First item gets a wider leading inset, last item a wider trailing inset
                    if (index == 0) {
                        Modifier.padding(start = 16.dp, end = 4.dp)
                    } else if (index == questions.lastIndex) {
                        // With a single question, index 0 is also lastIndex but the first branch
                        // wins, so that button gets 16 dp start and only 4 dp end.
                        Modifier.padding(start = 4.dp, end = 16.dp)
                    } else {
                        // Neighbouring insets add up, so adjacent buttons sit 8 dp apart.
                        Modifier.padding(start = 4.dp, end = 4.dp)
                    },
                ),
                query = item,
                borderColors = borderColors,
                textColor = textColor,
                leadingIcon = {},
                onClick = { onClick(item, index) },
            )
        }
    }
}

@AIPreviewLayout
@Composable
private fun PreviewPromptsUiComponent() {
    val modifier =
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 8.dp)
    // Three questions exercise each padding branch: index 0 first, 1 middle, 2 last.
    val questions = listOf("What is Dengue?", "No", "Maybe")
    PromptsUiComponent(
        modifier = modifier,
        questions = questions,
        onClick = { _, _ -> },
    )
}
