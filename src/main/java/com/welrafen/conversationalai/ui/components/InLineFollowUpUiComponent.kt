/*
 * Draws a rounded card that invites the user to ask a follow-up: a header row with an icon and a
 * fixed title, then the component's question as tappable text. The composable is an extension on
 * UIComponent.InLineFollowUpQuestionComponent, so it reads its data from the receiver. It reports
 * taps only through the onPromptClicked callback and holds no state of its own. A preview builds a
 * sample component so the card can be rendered in the IDE.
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
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * onPromptClicked receives the question string exactly as stored on the receiver when the question
 * text is tapped.
 */
@Composable
fun UIComponent.InLineFollowUpQuestionComponent.InLineFollowUpUiComponent(
    onPromptClicked: (String) -> Unit
) {
    // Names the receiver so the nested layout lambdas can read question through a plain local
    // instead of this.
    val component = this
    // Modifier order matters here: the padding before background leaves a margin outside the card,
    // while the padding after background insets the content inside the colored rounded shape.
    Column(
        modifier = Modifier
            .padding(horizontal = DesignConstants.componentPaddingHorizontal)
            .padding(top = DesignConstants.contentPaddingVertical)
            .background(
                color = MaterialTheme.aiSearchColors.inLineFollowUpColors.background,
                shape = RoundedCornerShape(8.dp),
            )
            .padding(
                horizontal = DesignConstants.contentPaddingHorizontal,
                vertical = DesignConstants.contentPaddingVertical
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Image and Title in the same row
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
                    .size(30.dp)
            )
            Text(
                text = "ASK A FOLLOW-UP",
                style = MaterialTheme.typography.titleMedium.copy(
                    color = MaterialTheme.aiSearchColors.inLineFollowUpColors.titleColor
                )
            )
        }
        // Questions below
        if (component.question.isNotBlank()) {
            // A blank question, such as "" or "   ", skips this Text entirely, leaving only the
            // header row in the card.
            Text(
                text = component.question,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = DesignConstants.contentPaddingVertical)
                    .clickable {
                        // The click lambda reads the question that was current at the last
                        // composition, so a recomposed component with new text sends the new
                        // value.
                        onPromptClicked(component.question)
                    },
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.aiSearchColors.inLineFollowUpColors.questionColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun InLineFollowUpUiComponentPreview() {
    // Empty ids are enough for the preview because the composable only reads question.
    val component = UIComponent.InLineFollowUpQuestionComponent(
        replyToId = "",
        id = "",
        question = "What is the cause of this issue"
    )
    component.InLineFollowUpUiComponent {}
}
