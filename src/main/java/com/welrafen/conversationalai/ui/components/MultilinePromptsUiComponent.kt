/*
 * Renders prompt strings as clickable buttons in rows that scroll sideways together, with the row
 * layout chosen by measuring the first prompt against the screen width. The composable asks
 * groupQuestionsIntoRowsUsingWidth for the rows, draws them in a Column inside a horizontal
 * scroll, and gives each button its flat position in the input list for the click callback. The
 * scroll state decides whether the left and right arrow overlays appear, and tapping an arrow
 * animates to that end. groupQuestionsIntoRows builds the same row shapes from a word count
 * instead of a measured width.
 */
package com.welrafen.conversationalai.ui.components

import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.aiSearchColors

import kotlinx.coroutines.launch

/**
 * Rows hold this many prompts unless the first prompt is judged long.
 */
private const val ITEMS_PER_ROW_NORMAL = 2
private const val LONG_QUESTION_WORD_THRESHOLD = 8

/**
 * The first prompt's estimated button width must exceed this fraction of the screen width to count
 * as long.
 */
private const val WIDTH_THRESHOLD_PERCENTAGE = 0.94f

private val HORIZONTAL_PADDING = 16.dp
private val ITEM_SPACING = 4.dp
/**
 * These two values only feed the button width estimate in groupQuestionsIntoRowsUsingWidth and are
 * not passed to PromptsButton here.
 */
private val BUTTON_HORIZONTAL_PADDING = 12.dp
private val TEXT_VERTICAL_PADDING = 4.dp

@Composable
fun MultilinePromptsUiComponent(
    modifier: Modifier = Modifier,
    questions: List<String>,
    borderColors: List<Color> =
        listOf(
            MaterialTheme.aiSearchColors.promptGradient.first(),
            MaterialTheme.aiSearchColors.promptGradient.last()
        ),
    textColor: Color = MaterialTheme.aiSearchColors.prompts,
    onClick: (String, Int) -> Unit
) {
    // Empty input still emits a Box so the caller's modifier takes effect, and returns before any
    // measurer or scroll state is created.
    if (questions.isEmpty()) {
        Box(modifier = modifier)
        return
    }

    val textMeasurer = rememberTextMeasurer()
    // Pixels per dp, used later to turn the measured pixel width back into dp.
    val density = LocalDensity.current.density
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    val textStyle =
        MaterialTheme.typography.labelLarge.copy(
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            letterSpacing = (-0.28).sp
        )

    // The remember keys rebuild the grouping whenever the prompts, style, density or screen width
    // change.
    val groupedQuestions =
        remember(questions, textMeasurer, textStyle, density, screenWidthDp) {
            derivedStateOf {
                groupQuestionsIntoRowsUsingWidth(
                    questions,
                    screenWidthDp,
                    textMeasurer,
                    textStyle,
                    density
                )
            }
        }

    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // The left arrow appears as soon as the content has moved away from the start.
    val canScrollBothDirection =
        remember { derivedStateOf { scrollState.value > 0 } }
    // The right arrow shows only while the content is wider than the viewport and not yet scrolled
    // to its end.
    val canScrollForwardDirection =
        remember {
            derivedStateOf {
                scrollState.value < scrollState.maxValue && scrollState.maxValue > 0
            }
        }

    // The arrows are declared after the Column, so they draw on top of the rows at the Box's start
    // and end edges.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // A single horizontalScroll wraps every row, so all rows move together and the widest row
        // sets maxValue.
        Column(
            modifier =
                Modifier
                    .align(Alignment.CenterStart)
                    .horizontalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            groupedQuestions.value.forEachIndexed { rowIndex, rowQuestions ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    rowQuestions.forEachIndexed { index, text ->
                        val questionIndex =
                            groupedQuestions.value.take(rowIndex).sumOf { it.size } + index
                        PromptsButton(
                            modifier =
                                Modifier.padding(
                                    start = if (index == 0) HORIZONTAL_PADDING else 0.dp,
                                    end =
                                        if (index == rowQuestions.lastIndex) {
                                            HORIZONTAL_PADDING
                                        } else {
                                            ITEM_SPACING
                                        }
                                ),
                            query = text,
                            borderColors = borderColors,
                            textColor = textColor,
                            leadingIcon = {},
                            onClick = { onClick(text, questionIndex) }
                        )
                    }
                }
            }
        }

        if (canScrollBothDirection.value) {
            ScrollButton(
                modifier = Modifier.align(Alignment.CenterStart),
                iconRes = R.drawable.ic_scroll_left,
                contentDescription = "Scroll left",
                onClick = { scope.launch { scrollState.animateScrollTo(0) } }
            )
        }

        if (canScrollForwardDirection.value) {
            ScrollButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                iconRes = R.drawable.ic_scroll_right,
                contentDescription = "Scroll right",
                onClick = { scope.launch { scrollState.animateScrollTo(scrollState.maxValue) } }
            )
        }
    }
}

/**
 * Treats the first prompt as long when it has more than 8 words. For example, the preview's first
 * prompt has 10 words, so it gets a row to itself.
 */
private fun groupQuestionsIntoRows(questions: List<String>): List<List<String>> {
    if (questions.isEmpty()) return emptyList()

    val firstQuestion = questions.first().trim()
    // Trimming and filtering out empty pieces means a blank prompt counts as zero words.
    val wordCount = firstQuestion.split(Regex("\\s+")).filter { it.isNotEmpty() }

    val hasLongQuestion = wordCount.size > LONG_QUESTION_WORD_THRESHOLD

    // A long first prompt sits alone and every other prompt goes into one second row. Otherwise
    // prompts are paired, and an odd last prompt sits alone: 5 prompts give [1,4] when long and
    // [2,2,1] when not.
    return if (hasLongQuestion) {
        buildList {
            add(listOf(questions.first()))
            if (questions.size > 1) {
                add(questions.drop(1))
            }
        }
    } else {
        questions.chunked(ITEMS_PER_ROW_NORMAL)
    }
}

/**
 * Only the first prompt is measured, and the threshold is 94% of the screen width, so a 400dp
 * screen gives 376dp.
 */
private fun groupQuestionsIntoRowsUsingWidth(
    questions: List<String>,
    availableWidth: Dp,
    textMeasurer: TextMeasurer,
    textStyle: TextStyle,
    density: Float
): List<List<String>> {
    if (questions.isEmpty()) return emptyList()

    val widthThreshold = availableWidth * WIDTH_THRESHOLD_PERCENTAGE
    val firstQuestion = questions.first()

    val textWidth = textMeasurer.measure(
        text = firstQuestion,
        style = textStyle
    )

    // measure reports pixels, so dividing by density gives dp. For example, 900px at density 2.5
    // is 360dp, plus 24 + 8 + 2dp gives 394dp, which is over 376dp, so the prompt is long.
    val textWidthDp = (textWidth.size.width / density).dp
    val estimatedButtonWidth = textWidthDp +
        (BUTTON_HORIZONTAL_PADDING * 2) +
        (TEXT_VERTICAL_PADDING * 2) + 2.dp

    val hasLongQuestion = estimatedButtonWidth > widthThreshold

    // The row shapes here match groupQuestionsIntoRows; only the test for a long first prompt
    // differs.
    return if (hasLongQuestion) {
        buildList {
            add(listOf(questions.first()))
            if (questions.size > 1) {
                add(questions.drop(1))
            }
        }
    } else {
        questions.chunked(ITEMS_PER_ROW_NORMAL)
    }
}

@Composable
private fun ScrollButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    contentDescription: String,
    onClick: () -> Unit
) {
    // Setting indication to null means the arrow shows no ripple on press.
    Image(
        painter = painterResource(iconRes),
        contentDescription = contentDescription,
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
    )
}

@Preview
@Composable
private fun PreviewMultilinePromptsUiComponent() {
    val context = LocalContext.current
    val modifier =
        Modifier.fillMaxWidth().wrapContentHeight()
    val list =
        listOf(
            "What is the weather today? What should I wear today?",
            "Tell me a joke and make sure it's funny",
            "What is the capital of France?"
        )

    // Keying remember on context keeps the same lambda instance across recompositions unless the
    // context changes.
    val onClick: (String, Int) -> Unit =
        remember(context) {
            { query, index ->
                Toast.makeText(context, "Prompt clicked $query and index $index", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    MultilinePromptsUiComponent(
        modifier = modifier,
        questions = list,
        onClick = onClick
    )
}
