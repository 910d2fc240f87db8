/*
 * Shows follow-up questions as a horizontally scrolling row of outlined buttons and reports which
 * one was tapped. The public composable walks the question list in order, picks each button's
 * padding from its position, and hands the text, border colors and a per-item click lambda to the
 * internal button composable, which draws the gradient border and styled label.
 */
package com.welrafen.conversationalai.ui.followupquestions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welrafen.conversationalai.ui.theme.localColorScheme

@Composable
internal fun FollowUpQuestionButton(
    modifier: Modifier,
    query: String,
    borderColors: List<Color>,
    onClick: () -> Unit,
) {

    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        border = ButtonDefaults.outlinedButtonBorder.copy(
            width = 0.8.dp,
            brush = Brush.horizontalGradient(borderColors),
        ),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        content = {
            Text(
                text = query,
                modifier = Modifier.padding(vertical = 4.dp),
                style = MaterialTheme.typography.labelLarge.copy(
                    color = MaterialTheme.localColorScheme.sendingText,
                    fontSize = 16.sp,
                ),
            )
        }
    )
}


@Composable
fun FollowUpQuestionsUiComponent(
    modifier: Modifier,
    questions: List<String>,
    borderColors: List<Color> = listOf(
        MaterialTheme.localColorScheme.sendingText,
        MaterialTheme.localColorScheme.sendingText
    ),
    onClick: (question: String, index: Int) -> Unit,
) {
    LazyRow(
        modifier = modifier,
    ) {
        // The index is the question's position in the list and is passed back to onClick along
        // with the text.
        itemsIndexed(questions) { index, follow_up_question ->
            val modifierTmp = if (index == 0) {
                Modifier.padding(start = 16.dp, end = 4.dp)
            } else if (index == questions.lastIndex) {
                Modifier.padding(start = 4.dp, end = 16.dp)
            } else Modifier.padding(start = 4.dp, end = 4.dp)

            FollowUpQuestionButton(
                modifier = modifierTmp,
                query = follow_up_question,
                borderColors = borderColors,
                onClick = { onClick(follow_up_question, index) }
            )
        }
    }
}

@Preview("FollowUpQuestions", showBackground = true, heightDp = 400, widthDp = 300)
@Composable
private fun PreviewFollowUpQuestionsUiComponent() {
    FollowUpQuestionsUiComponent(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 8.dp),
        questions = listOf("What is Dengue?", "No", "Maybe"),
        onClick = { question: String, index: Int -> },
    )
}
