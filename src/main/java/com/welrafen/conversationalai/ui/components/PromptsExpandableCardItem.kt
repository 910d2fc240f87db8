/*
 * Draws one prompt category whose name opens and closes the list of its prompts. Open or closed is
 * kept only here, in saved state, so callers learn of taps but not of the resulting state.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.CategoryPrompts

/**
 * One prompt category of the home screen: its name, which opens and closes the list of its
 * prompts. [onCategoryTapped] is called on every tap of the name, [onPromptSelected] with the
 * prompt's index in the category when a prompt is tapped.
 */
@Composable
fun PromptsExpandableCardItem(
    specialtyCategoryData: CategoryPrompts,
    onCategoryTapped: () -> Unit,
    onPromptSelected: (Int, CategoryPrompts.Prompt) -> Unit,
) {
    // Starts closed; keying rememberSaveable on the category id resets it to closed when this slot
    // shows another category, while the state survives recreation of the screen.
    var isExpanded by rememberSaveable(specialtyCategoryData.id) { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignConstants.componentPaddingHorizontal, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = specialtyCategoryData.categoryName,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The state flips before onCategoryTapped runs, and the callback is called on
                    // opening and closing alike, so it cannot tell which happened.
                    isExpanded = !isExpanded
                    onCategoryTapped()
                }
                .padding(vertical = 8.dp),
            color = MaterialTheme.aiSearchColors.primaryText,
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
        )
        if (isExpanded) {
            // The index is zero-based within this category: the third prompt reports 2.
            specialtyCategoryData.prompts.forEachIndexed { index, prompt ->
                Text(
                    text = prompt.prompt,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onPromptSelected(index, prompt) }
                        .padding(start = 12.dp, top = 6.dp, bottom = 6.dp),
                    color = MaterialTheme.aiSearchColors.prompts,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
