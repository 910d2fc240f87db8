/*
 * Renders a follow-up questions block as a Compose extension on
 * UIComponent.FollowUpQuestionsComponent: a header row with an icon and title, then one tappable
 * row for each string in questions. The public composable walks the list and passes each string to
 * the private item composable. It wraps the caller's callback so that a tap reports both the
 * question text and its position. Items draw a divider above the first row only and below every
 * row, so dividers never double up between rows. A preview builds a sample component and renders
 * it with a no-op callback.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.UIComponent

@Composable
fun UIComponent.FollowUpQuestionsComponent.FollowUpQuestionUiComponent(
    onPromptClicked: (question: String, componentIndex: Int) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = DesignConstants.componentPaddingHorizontal,
                vertical = 4.dp
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon has a fixed 18 by 36 dp size, and its end padding separates it from the
            // title text.
            Image(
                painterResource(R.drawable.ic_follow_up_questions),
                contentDescription = "Follow-Up Questions Icon",
                modifier = Modifier
                    .padding(end = DesignConstants.contentPaddingHorizontal)
                    .size(
                        width = Dp(18F),
                        height = Dp(36F)
                    )
            )

            Text(
                "Follow-up Questions",
                style = MaterialTheme.typography.titleMedium.copy(
                    color = MaterialTheme.aiSearchColors.aiMessageText
                )
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The index is the position in questions and is sent back as componentIndex. An empty
            // list renders only the header row.
            questions.forEachIndexed { index, prompt ->
                val isFirst = index == 0
                // Each iteration's lambda captures its own prompt and index, so every row reports
                // its own values when tapped.
                FollowUpQuestionItem(prompt, isFirst) { onPromptClicked(prompt, index) }
            }
        }
    }
}

@Composable
private fun FollowUpQuestionItem(
    prompt: String,
    isFirst: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Only the first row gets a top divider, while every row draws a bottom divider. Three
        // questions therefore produce four dividers in total.
        if (isFirst) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.aiSearchColors.divider,
                thickness = 1.dp
            )
        }
        // Row height is fixed at 58 dp, and the whole row is the click target, not just the text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text all the width left after the 20 dp chevron and the 4 dp
            // spacing. With softWrap false, text breaks only at explicit newlines, and anything
            // wider than the space is cut with an ellipsis.
            Text(
                text = prompt,
                color = MaterialTheme.aiSearchColors.prompts,
                modifier = Modifier.weight(1f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.8.sp
                ),
            )
            // The chevron has a null contentDescription, so accessibility services skip it.
            Icon(
                painterResource(R.drawable.ic_followup_chevron_right),
                modifier = Modifier
                    .size(20.dp),
                contentDescription = null
            )
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.aiSearchColors.divider,
            thickness = 1.dp
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewFollowUpQuestionUiComponent() {
    val questions = listOf(
        "How can I manage nausea caused by GLP-1 medications",
        "How is Dengue transmitted? Is it contagious and can it be spread from person to person through air or water?",
        "What is the treatment for Dengue fever?",
        "How can I prevent Dengue?"
    )
    // The preview's rendering uses only questions, because the composables here never read
    // replyToId.
    val component = UIComponent.FollowUpQuestionsComponent(
        replyToId = "",
        questions = questions
    )
    // The callback ignores both arguments, so taps in the preview do nothing.
    component.FollowUpQuestionUiComponent(onPromptClicked = { _, _ -> })
}
