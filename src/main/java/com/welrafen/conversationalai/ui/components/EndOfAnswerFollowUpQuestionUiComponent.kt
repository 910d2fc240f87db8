/*
 * Draws the end-of-answer follow-up block: a header row with an icon and a fixed label, then one
 * tappable rounded card per entry in the component's questions list. The public extension
 * composable reads questions from its receiver and hands each one to the private item composable,
 * wrapping the caller's callback so a tap reports both the question text and its position. The
 * preview builds a receiver from sample strings to show the layout.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * Extension on the follow-up questions model; onPromptClicked receives the tapped question's text
 * and its zero-based index in questions.
 */
@Composable
fun UIComponent.EndOfAnswerFollowUpQuestionsComponent.EndOfAnswerFollowUpQuestionUiComponent(
    onPromptClicked: (String, Int) -> Unit
) {
    Column(
        modifier = Modifier.padding(
            horizontal = DesignConstants.componentPaddingHorizontal,
            vertical = DesignConstants.contentPaddingVertical
        ), verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Image(
                painter = painterResource(id = R.drawable.ic_followup),
                contentDescription = "Follow-Up Questions Icon",
                modifier = Modifier
                    .padding(end = DesignConstants.contentPaddingHorizontal)
                    .size(30.dp),
            )

            Text(
                text = "ASK A FOLLOW-UP",
                style = MaterialTheme.typography.titleMedium.copy(
                    color = MaterialTheme.aiSearchColors.aiMessageText
                ),
            )
        }
        // The header row is drawn even when there are no questions; only the list of cards is
        // skipped.
        if (questions.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Each lambda captures its own index, so tapping the third card calls
                // onPromptClicked with that question and 2.
                questions.forEachIndexed { index, question ->
                    EndOfAnswerFollowUpQuestionItem(
                        question = question,
                        onClick = { onPromptClicked(question, index) }
                    )
                }
            }

        }
    }
}

@Composable
private fun EndOfAnswerFollowUpQuestionItem(
    question: String,
    onClick: () -> Unit
) {
    // This bottom padding comes before clickable and background in the chain, so the gap between
    // cards is neither tappable nor tinted.
    val textModifier = Modifier
        .fillMaxWidth()
        .padding(bottom = DesignConstants.contentPaddingVertical)
    val shape = RoundedCornerShape(8.dp)

    // The inner padding is applied after background, so it pads the text inside the rounded tinted
    // shape, while the tap area covers the whole card.
    Text(
        text = question,
        modifier = textModifier
            .clickable { onClick() }
            .background(
                color = MaterialTheme.aiSearchColors.inLineFollowUpColors.background,
                shape = shape
            )
            .padding(
                horizontal = DesignConstants.contentPaddingHorizontal,
                vertical = DesignConstants.contentPaddingVertical
            ),
        style = MaterialTheme.typography.bodyMedium.copy(
            color = MaterialTheme.aiSearchColors.inLineFollowUpColors.questionColor,
            fontWeight = FontWeight.SemiBold
        )
    )
}

@Preview(showBackground = true)
@Composable
private fun EndOfAnswerFollowUpQuestionItemPreview() {
    val followUpQueries = listOf(
        "How can I manage nausea caused by GLP-1 medications",
        "How is Dengue transmitted? Is it contagious and can it be spread from person to person through air or water?",
        "What is the treatment for Dengue fever?",
        "How can I prevent Dengue?"
    )
    // replyToId is not read by the composables above, so the preview passes an empty string.
    val previewComponent = UIComponent.EndOfAnswerFollowUpQuestionsComponent(
        replyToId = "",
        questions = followUpQueries
    )
    // The callback ignores both arguments, so taps in the preview have no effect.
    previewComponent.EndOfAnswerFollowUpQuestionUiComponent(
        onPromptClicked = { question, _ -> }
    )
}
