/*
 * Renders one question-and-answer form inside an article as Compose UI, switching among a
 * placeholder, the question list and an error card according to FormState. ArticleFormView is the
 * entry point: it picks a branch by the kind of state, and the Ready branch hands the form, its
 * per-question results, the ids being submitted and the shared FormsSnapshot to
 * ArticleFormQuestions. That composable keeps each unsent choice in local state, sends
 * SubmitAnswer and RetryLoad through onEvent, and swaps a question's choices for result rows once
 * a result for it appears in the state. FormCard gives every block the same rounded, bordered
 * surface, and most colours and sizes come from LocalArticleColors and LocalArticleQnAStyle, which
 * the previews supply through ArticleTheme.
 */
package wbmd.mobile.nativearticles.presentation.components.body.form

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnAChoice
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnAForm
import wbmd.mobile.nativearticles.data.remote.dto.qna.QnAQuestion
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.qna.ChoiceOutcome
import wbmd.mobile.nativearticles.domain.qna.ChoiceResultRow
import wbmd.mobile.nativearticles.domain.qna.FormResultsMapper
import wbmd.mobile.nativearticles.domain.qna.FormState
import wbmd.mobile.nativearticles.domain.qna.FormsSnapshot
import wbmd.mobile.nativearticles.domain.qna.FormsSnapshotMapper
import wbmd.mobile.nativearticles.domain.qna.QuestionDot
import wbmd.mobile.nativearticles.domain.qna.QuestionResult
import wbmd.mobile.nativearticles.presentation.components.core.ArticleButtonStyle
import wbmd.mobile.nativearticles.presentation.components.core.ArticleButtonView
import wbmd.mobile.nativearticles.presentation.theme.ArticleQnAStyle
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleQnAStyle

/**
 * Shown for FormState.Error. The button only calls onRetry, which ArticleFormView turns into a
 * RetryLoad event for the same form id, so reloading and the next state come from whoever handles
 * that event. The message uses the Material error colour rather than the article colour set.
 */
@Composable
private fun ArticleFormError(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    FormCard(
        modifier = modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.article_form_error),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium
            )
            ArticleButtonView(
                style = ArticleButtonStyle.Filled(),
                content = { Text(text = stringResource(R.string.article_form_retry)) },
                onClick = onRetry
            )
        }
    }
}

/**
 * Builds a Ready state from the fixed sample form and the given results, inside a snapshot that
 * holds only that one form, so the numbering, dots and score logic see a single form of two
 * questions. onEvent is a no-op, so choosing and submitting do nothing beyond the local selection.
 */
@Composable
private fun ArticleFormPreview(formResultsMap: Map<Int, QuestionResult>) {
    val form = previewForm()
    val formState = FormState.Ready(
        form = form,
        results = formResultsMap,
    )
    // The id "1" in both the list and the map is the same string passed as formId below, so the
    // snapshot and the formId given to ArticleFormQuestions refer to this one state.
    val snapshot = FormsSnapshot(
        listOf("1"),
        mapOf("1" to formState),
    )

    ArticleFormView(
        formId = "1",
        state = formState,
        snapshot = snapshot,
        onEvent = {},
    )
}

/**
 * Draws every question of a Ready form. Each question shows either its choices and a submit button
 * or its result rows, chosen by whether formResultsMap holds a result for its id. Values derived
 * from the snapshot are remembered with the snapshot as a key, so they are recomputed only when an
 * unequal snapshot arrives, not on every local selection change.
 */
@Composable
private fun ArticleFormQuestions(
    form: QnAForm,
    formResultsMap: Map<Int, QuestionResult>,
    submittingQuestionIds: Set<Int>,
    formId: String,
    snapshot: FormsSnapshot,
    onEvent: (ArticleScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Question id to chosen choice id, held only in this composition until Submit is pressed. It
    // is never sent on its own and never cleared here. It is lost when this composable leaves
    // composition, for example when ArticleFormView switches to the Loading or Error branch and
    // back.
    val selectedChoices = remember { mutableStateMapOf<Int, Int>() }
    // Counted from the whole snapshot rather than from this form's question list, so the "n of m"
    // label and the "more than one question" checks span every form the snapshot holds.
    val totalQuestions = remember(snapshot) { FormsSnapshotMapper.totalQuestions(snapshot) }
    // One entry per index of form.questions, in the same order, so questionNumbers[index] lines up
    // with the forEachIndexed index below. An entry may be null, and a null number hides that
    // question's progress header.
    val questionNumbers = remember(snapshot, formId) {
        form.questions.indices.map { index ->
            FormsSnapshotMapper.questionNumber(
                snapshot,
                formId,
                index,
            )
        }
    }
    // A question with no number gets an empty dot list. Its header is hidden by FormQuestionCard
    // in that case anyway, so the empty list only keeps the indices aligned.
    val progressDots = remember(snapshot, questionNumbers) {
        questionNumbers.map { number ->
            number
                ?.let { FormsSnapshotMapper.dots(snapshot, it) }
                ?: emptyList()
        }
    }
    // True only for the form whose id equals FormsSnapshotMapper.lastFormId(snapshot). This keeps
    // the score card to a single form when the snapshot holds several.
    val isLastForm = remember(formId, snapshot) {
        FormsSnapshotMapper.lastFormId(snapshot) == formId
    }
    // The score is computed only when all three checks pass; otherwise it is null and the summary
    // card stays hidden. For example, with totalQuestions of 1 the score is never shown, even
    // after that question is answered.
    val formScore = remember(snapshot, isLastForm, totalQuestions) {
        if (isLastForm && totalQuestions > 1 && FormsSnapshotMapper.isComplete(snapshot)) {
            FormsSnapshotMapper.score(snapshot)
        } else {
            null
        }
    }
    // Read once here for the discussion flag used inside each question's result branch.
    val qnaStyle = LocalArticleQnAStyle.current

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // For each question, the id links the local selection, the submitting set and the result
        // map together. A question with a null id can be shown but never selected, submitted or
        // given a result.
        form.questions.forEachIndexed { index, question ->
            val questionId = question.questionId
            val result = questionId?.let { formResultsMap[it] }
            // Null when the snapshot gives this question no number. FormQuestionCard then skips
            // the label and dots.
            val displayIndex = questionNumbers[index]
            // Keyed so per-question state follows the question when the list changes.
            key(questionId ?: index) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The peer label appears once this question has a result, heading the result
                    // rows shown below the card.
                    FormQuestionCard(
                        questionText = question.questionText.orEmpty(),
                        displayIndex = displayIndex,
                        totalQuestions = totalQuestions,
                        dotStates = progressDots[index],
                        showPeerLabel = result != null,
                    )

                    // Without a contentKey, any change of result that compares unequal runs the
                    // transition, not only the switch from null to a result. The incoming content
                    // takes 220 ms and the outgoing 120 ms, so the old block clears before the new
                    // one settles.
                    AnimatedContent(
                        targetState = result,
                        transitionSpec = {
                            (
                                    fadeIn(animationSpec = tween(durationMillis = 220)) +
                                            expandVertically(animationSpec = tween(durationMillis = 220))
                            ) togetherWith (
                                    fadeOut(animationSpec = tween(durationMillis = 120)) +
                                            shrinkVertically(animationSpec = tween(durationMillis = 120))
                            )
                        },
                        label = "formQuestionResult",
                    ) { resultState ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Branches on resultState, the lambda's own value, not on result.
                            // During a transition, the outgoing copy therefore keeps drawing the
                            // state it was created with.
                            if (resultState == null) {
                                // With a null questionId this tests null against a set of Ints and
                                // is always false. Otherwise it disables the choices and the
                                // button while that question's answer is being sent.
                                val isSubmitting = questionId in submittingQuestionIds
                                // Read from the snapshot-state map, so a click on a choice
                                // recomposes this block and moves the selection.
                                val selectedChoiceId = questionId?.let { selectedChoices[it] }
                                // Choices without a choiceId are skipped entirely, because a null
                                // id could neither be stored nor submitted.
                                question.choices.forEach { choice ->
                                    val choiceId = choice.choiceId ?: return@forEach
                                    // A click only records the choice locally and sends no event.
                                    // Clicking another choice overwrites the entry, so at most one
                                    // choice per question is selected.
                                    FormChoiceCard(
                                        choiceText = choice.choiceText?.trim() ?: "",
                                        selected = selectedChoiceId == choiceId,
                                        enabled = !isSubmitting,
                                        onClick = { questionId?.let { selectedChoices[it] = choiceId } },
                                    )
                                }

                                // Enabled only when nothing is being submitted for this question
                                // and a choice is selected. The click handler re-checks both ids
                                // because the lambda captures them as nullable. The local
                                // selection is left in place after submitting; once the result
                                // arrives, the choices are replaced by result rows.
                                ArticleButtonView(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 8.dp),
                                    style = ArticleButtonStyle.Filled(
                                        background = LocalArticleColors.current.formSubmitBackground,
                                        content = LocalArticleColors.current.onFormSubmit,
                                        disabledBackground = LocalArticleColors.current.formSubmitDisabledBackground,
                                        disabledContent = LocalArticleColors.current.onFormSubmitDisabled,
                                    ),
                                    enabled = !isSubmitting && selectedChoiceId != null,
                                    content = { Text(text = stringResource(R.string.article_form_submit)) },
                                    onClick = {
                                        val selectedQuestionId = questionId ?: return@ArticleButtonView
                                        val selectedQuestionChoiceId =
                                            selectedChoiceId ?: return@ArticleButtonView
                                        onEvent(
                                            ArticleScreenEvent.FormEvent.SubmitAnswer(
                                                formId = formId,
                                                questionId = selectedQuestionId,
                                                choiceId = selectedQuestionChoiceId,
                                            )
                                        )
                                    }
                                )
                            } else {
                                // Result rows are built from the question, the polling summary in
                                // the result and the choice id stored in the result, not from the
                                // local selection. The rows therefore reflect what was recorded
                                // for the user.
                                FormResultsMapper.resultRows(
                                    question,
                                    resultState.pollingSummary,
                                    resultState.selectedChoiceId,
                                ).forEach { row ->
                                    FormResultChoiceCard(row = row)
                                }

                                val discussion = FormResultsMapper.discussionFor(question)
                                // Shown only when the style allows discussions and the mapper
                                // finds one for this question.
                                if (qnaStyle.showDiscussion && discussion != null) {
                                    QnADiscussionView(
                                        discussion = discussion,
                                        modifier = Modifier.padding(top = 8.dp),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Shown under all the questions once formScore becomes non-null. The card enters over 260
        // ms and leaves over 120 ms.
        AnimatedVisibility(
            visible = formScore != null,
            enter =
                fadeIn(animationSpec = tween(durationMillis = 260)) +
                        expandVertically(animationSpec = tween(durationMillis = 260)),
            exit =
                fadeOut(animationSpec = tween(durationMillis = 120)) +
                        shrinkVertically(animationSpec = tween(durationMillis = 120)),
        ) {
            formScore?.let {
                FormScoreSummaryCard(score = it)
            }
        }
    }
}

/**
 * Placeholder for the loading and null states: three static 16 dp bars in the bar-track colour
 * inside a form card. Nothing here animates.
 */
@Composable
private fun ArticleFormShimmer(
    modifier: Modifier = Modifier,
) {
    FormCard(
        modifier = modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            repeat(3) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(LocalArticleColors.current.formBarTrack),
                )
            }
        }
    }
}

/**
 * Entry point for one form. formId is passed separately from state because the retry event and the
 * snapshot lookups need it even when the state is null or Loading. animateContentSize smooths the
 * height jump between the placeholder, the questions and the error card.
 */
@Composable
fun ArticleFormView(
    formId: String,
    state: FormState?,
    snapshot: FormsSnapshot,
    modifier: Modifier = Modifier,
    onEvent: (ArticleScreenEvent) -> Unit,
) {
    // Keyed on the state's class, not the state itself. Updates within Ready (new results, a
    // changed submitting set) recompose in place instead of cross-fading, and only a change of
    // kind such as Loading to Ready animates. A null state maps to a null key.
    AnimatedContent(
        targetState = state,
        modifier = modifier
            .fillMaxWidth()
            .animateContentSize(),
        contentKey = { it?.let { s -> s::class } },
    ) { shownState ->
        when (shownState) {
            // A null state is treated like Loading, so a form with no state yet still shows the
            // placeholder.
            null, is FormState.Loading -> ArticleFormShimmer()

            is FormState.Ready -> ArticleFormQuestions(
                form = shownState.form,
                formResultsMap = shownState.results,
                submittingQuestionIds = shownState.submitting,
                formId = formId,
                snapshot = snapshot,
                onEvent = onEvent,
            )

            is FormState.Error -> ArticleFormError(
                onRetry = { onEvent(ArticleScreenEvent.FormEvent.RetryLoad(formId)) }
            )
        }
    }
}

/**
 * Only question 1 has a result, with choice 2, which the sample form marks correct. Question 2
 * still shows its choices and the submit button.
 */
@PhonePreview
@Composable
private fun ArticleFormViewAnsweredPreview() {
    ArticleTheme {
        ArticleFormPreview(
            formResultsMap = mapOf(
                1 to QuestionResult(pollingSummary = null, selectedChoiceId = 2)
            )
        )
    }
}

/**
 * Both sample questions are answered with their correct choices, 2 and 4, so both show result
 * rows. Whether the score card appears depends on what the snapshot mapper reports for this
 * one-form snapshot.
 */
@PhonePreview
@Composable
private fun ArticleFormViewCompletePreview() {
    ArticleTheme {
        ArticleFormPreview(
            formResultsMap = mapOf(
                1 to QuestionResult(pollingSummary = null, selectedChoiceId = 2),
                2 to QuestionResult(pollingSummary = null, selectedChoiceId = 4),
            )
        )
    }
}

/**
 * No results, so both questions show their choices and a disabled submit button until a choice is
 * tapped.
 */
@PhonePreview
@Composable
private fun ArticleFormViewUnansweredPreview() {
    ArticleTheme {
        ArticleFormPreview(formResultsMap = emptyMap())
    }
}

/**
 * Overrides the QnA style to preview the custom radio control, the pulsing current dot and
 * different corner radii and dot size on the unanswered form.
 */
@PhonePreview
@Composable
private fun ArticleFormViewThemedPreview() {
    ArticleTheme(
        style = ArticleQnAStyle(
            questionCardCornerRadius = 12.dp,
            choiceCornerRadius = 16.dp,
            progressDotSize = 8.dp,
            useCustomRadioControl = true,
            pulseCurrentDot = true,
        ),
    ) {
        ArticleFormPreview(formResultsMap = emptyMap())
    }
}

/**
 * Shared surface for every block in this file: a fill and a one-pixel-wide-in-dp outline using the
 * same rounded shape. The default colour and radius parameters read the composition locals at each
 * call site. The Box does not clip, so content is not cut to the rounded corners.
 */
@Composable
private fun FormCard(
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalArticleColors.current.formCardBackground,
    borderColor: Color = LocalArticleColors.current.formCardBorder,
    cornerRadius: Dp = LocalArticleQnAStyle.current.choiceCornerRadius,
    dashed: Boolean = false,
    content: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(cornerRadius)
    val borderModifier = if (dashed) {
        // Dashed outline drawn manually, inset by half the stroke so it stays inside the bounds.
        Modifier.drawBehind {
            // Worked example: at a density of 2, the stroke is 2 px and the inset 1 px. A 200 ×
            // 100 px card gets a 198 × 98 px rect at (1, 1), whose outer stroke edge lands exactly
            // on 0 and 200. Dashes and gaps are both 8 dp.
            val strokeWidth = 1.dp.toPx()
            val dashLength = 8.dp.toPx()
            val inset = strokeWidth / 2
            val radius = cornerRadius.toPx()
            drawRoundRect(
                color = borderColor,
                topLeft = Offset(inset, inset),
                size = Size(size.width - strokeWidth, size.height - strokeWidth),
                cornerRadius = CornerRadius(radius, radius),
                style = Stroke(
                    width = strokeWidth,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength, dashLength)),
                ),
            )
        }
    } else {
        // The solid variant uses the same shape as the background, so the outline follows the
        // fill's corners.
        Modifier.border(1.dp, borderColor, shape)
    }
    // The background is applied before the border modifier, so the outline is drawn on top of the
    // fill.
    Box(
        modifier = modifier
            .background(backgroundColor, shape)
            .then(borderModifier),
    ) {
        content()
    }
}

/**
 * The whole card is the click target, marked with the radio-button role for accessibility. Both
 * radio variants are display-only: the stock RadioButton gets a null onClick, so taps and
 * selection semantics go through the card's selectable modifier.
 */
@Composable
private fun FormChoiceCard(
    choiceText: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalArticleColors.current
    val qnaStyle = LocalArticleQnAStyle.current
    FormCard(
        modifier = modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                enabled = enabled,
                role = Role.RadioButton,
                onClick = onClick,
            ),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The custom control gets its colours positionally and is dimmed to 60% alpha when
            // disabled. That matches the 0.6-alpha disabled colours given to the stock RadioButton
            // below.
            if (qnaStyle.useCustomRadioControl) {
                QnAChoiceRadioControl(
                    selected,
                    colors.formCardBorder,
                    colors.formCardBackground,
                    colors.formProgressActive,
                    Modifier.alpha(if (enabled) 1.0f else 0.6f),
                )
            } else {
                RadioButton(
                    selected = selected,
                    onClick = null,
                    enabled = enabled,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colors.formProgressActive,
                        unselectedColor = colors.formCardBorder,
                        disabledSelectedColor = colors.formProgressActive.copy(alpha = 0.6f),
                        disabledUnselectedColor = colors.formCardBorder.copy(alpha = 0.6f),
                    ),
                )
            }
            // weight(1f) gives the text the width left after the radio and the 12 dp gap, so long
            // choices wrap instead of pushing the row wider.
            Text(
                text = choiceText,
                modifier = Modifier.weight(1f),
                color = colors.title,
                style = onLocalStyle(qnaStyle.choiceText),
            )
        }
    }
}

/**
 * Draws one fixed-size slot per dot, with a weighted connector between neighbours. The pattern
 * depends only on the QuestionDot values the mapper supplies; nothing here decides which question
 * is current.
 */
@Composable
private fun FormProgressDots(
    dots: List<QuestionDot>,
    modifier: Modifier = Modifier,
) {
    val colors = LocalArticleColors.current
    val qnaStyle = LocalArticleQnAStyle.current
    // The transition is created on every composition whether or not pulsing is on. It swings 1.0 →
    // 1.14 → 1.0 with 900 ms per direction, and its value is used only when pulseCurrentDot is
    // set.
    val haloScale by rememberInfiniteTransition(label = "formProgressPulse").animateFloat(
        initialValue = 1.0f,
        targetValue = 1.14f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "formProgressHaloScale",
    )
    val currentScale = if (qnaStyle.pulseCurrentDot) haloScale else 1.0f
    // Every slot uses the larger of the ring and dot sizes, so dots and rings share one grid and
    // the row is tall enough for the ring. For example, a 16 dp ring and an 8 dp dot give 16 dp
    // slots and a 16 dp row.
    val slotSize = max(qnaStyle.progressCurrentRingSize, qnaStyle.progressDotSize)
    // Thick connectors are clipped to CircleShape, which yields pill ends; thin ones stay square.
    // For example, 3 dp gives rounded ends, while exactly 2 dp stays rectangular.
    val connectorShape: Shape =
        if (qnaStyle.progressConnectorThickness > 2.dp) CircleShape else RectangleShape

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(slotSize),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        dots.forEachIndexed { index, dot ->
            Box(
                modifier = Modifier.size(slotSize),
                contentAlignment = Alignment.Center,
            ) {
                // The current dot is a halo with a smaller centre stacked on top, both centred in
                // the slot. graphicsLayer scales the halo about its centre at draw time, so the
                // pulse never changes the layout size or pushes the connectors.
                if (dot == QuestionDot.Current) {
                    Box(
                        modifier = Modifier
                            .size(qnaStyle.progressCurrentRingSize)
                            .graphicsLayer(scaleX = currentScale, scaleY = currentScale)
                            .clip(CircleShape)
                            .background(colors.formProgressHalo),
                    )
                    Box(
                        modifier = Modifier
                            .size(qnaStyle.progressCurrentCenterSize)
                            .clip(CircleShape)
                            .background(colors.formProgressCurrentCenter),
                    )
                } else {
                    // Upcoming dots are outlined in the track colour and filled with the dot-fill
                    // colour. Every other non-current dot is drawn solid in the active colour.
                    Box(
                        modifier = Modifier
                            .size(qnaStyle.progressDotSize)
                            .then(
                                if (dot == QuestionDot.Upcoming) {
                                    Modifier.border(1.dp, colors.formProgressTrack, CircleShape)
                                } else {
                                    Modifier
                                }
                            )
                            .clip(CircleShape)
                            .background(
                                if (dot == QuestionDot.Upcoming) colors.formProgressDotFill
                                else colors.formProgressActive
                            ),
                    )
                }
            }
            // n dots produce n − 1 connectors sharing the leftover width equally. Each connector
            // takes its colour from the dot on its left. For example, [Completed, Current,
            // Upcoming] gives an active connector and then a track-coloured one.
            if (index < dots.lastIndex) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(qnaStyle.progressConnectorThickness)
                        .clip(connectorShape)
                        .background(
                            if (dot == QuestionDot.Completed) colors.formProgressActive
                            else colors.formProgressTrack
                        ),
                )
            }
        }
    }
}

/**
 * Question header card. The "n of m" label and the dots show only when the question has a number
 * and the snapshot counts more than one question. For example, with totalQuestions of 1, only the
 * question text and the peer label remain.
 */
@Composable
private fun FormQuestionCard(
    questionText: String,
    displayIndex: Int?,
    totalQuestions: Int,
    dotStates: List<QuestionDot>,
    showPeerLabel: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = LocalArticleColors.current
    val qnaStyle = LocalArticleQnAStyle.current
    FormCard(
        modifier = modifier.fillMaxWidth(),
        cornerRadius = qnaStyle.questionCardCornerRadius,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (displayIndex != null && totalQuestions > 1) {
                Text(
                    text = stringResource(R.string.article_form_question_progress, displayIndex, totalQuestions),
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.formLabel,
                    textAlign = TextAlign.Center,
                    style = onLocalStyle(qnaStyle.progressLabel),
                )
                FormProgressDots(dots = dotStates)
            }
            Text(
                text = questionText,
                color = colors.title,
                style = onLocalStyle(qnaStyle.questionText),
            )
            // Fades in once the question has a result, labelling the result rows drawn below this
            // card.
            AnimatedVisibility(
                visible = showPeerLabel,
                enter =
                    fadeIn(animationSpec = tween(durationMillis = 180)) +
                            expandVertically(animationSpec = tween(durationMillis = 180)),
                exit =
                    fadeOut(animationSpec = tween(durationMillis = 120)) +
                            shrinkVertically(animationSpec = tween(durationMillis = 120)),
            ) {
                Text(
                    text = stringResource(R.string.article_form_peers_chose),
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.formLabel,
                    textAlign = TextAlign.End,
                    style = onLocalStyle(qnaStyle.peerLabel),
                )
            }
        }
    }
}

/**
 * One result row. The outcome picks the track, fill and accent colours, the icon and the radio
 * colour, and a missed correct answer also switches the card to a dashed outline with an extra
 * line of text. A Neutral row keeps the plain card background and the neutral bar colour.
 */
@Composable
private fun FormResultChoiceCard(
    row: ChoiceResultRow,
    modifier: Modifier = Modifier,
) {
    val colors = LocalArticleColors.current
    val qnaStyle = LocalArticleQnAStyle.current
    val trackColor = when (row.outcome) {
        ChoiceOutcome.Correct -> colors.formCorrectBarTrack
        ChoiceOutcome.IncorrectUserPick -> colors.formIncorrectBarTrack
        ChoiceOutcome.Neutral -> colors.formBarTrack
    }
    // The corner radius is half the bar height, so both the track and the fill have fully rounded
    // ends. For example, an 8 dp bar gets a 4 dp radius.
    val barShape = RoundedCornerShape(qnaStyle.resultBarHeight / 2)
    val (cardBackground, accentColor) = when (row.outcome) {
        ChoiceOutcome.Correct -> colors.formCorrectBackground to colors.formCorrectAccent
        ChoiceOutcome.IncorrectUserPick -> colors.formIncorrectBackground to colors.formIncorrectAccent
        ChoiceOutcome.Neutral -> colors.formCardBackground to colors.formNeutralBar
    }
    // percent is taken as 0 to 100 and turned into a width fraction; for example, 35 becomes 0.35
    // of the track. animateFloatAsState starts at its first target, so a newly shown card draws at
    // its value straight away and animates only on later changes.
    val progress by animateFloatAsState(
        targetValue = row.percent / 100.0f,
        animationSpec = tween(durationMillis = 600),
        label = "formResultProgress",
    )
    // A correct answer the user didn't pick gets a dashed outline and a warning icon.
    val missedCorrect = qnaStyle.markMissedCorrectAnswer && row.isMissedCorrect
    // Correct rows get a check icon, or a warning icon when the correct answer was missed. An
    // incorrect pick gets a cross, and Neutral rows get no icon.
    val iconRes = when (row.outcome) {
        ChoiceOutcome.Correct -> if (missedCorrect) {
            R.drawable.article_ic_warning_circle_outline
        } else {
            R.drawable.article_ic_check_circle_outline
        }
        ChoiceOutcome.IncorrectUserPick -> R.drawable.article_ic_x_circle_outline
        ChoiceOutcome.Neutral -> null
    }
    // Neutral rows use the plain border colour for the radio; every other outcome uses its accent.
    val radioColor = if (row.outcome == ChoiceOutcome.Neutral) colors.formCardBorder else accentColor

    FormCard(
        modifier = modifier.fillMaxWidth(),
        backgroundColor = cardBackground,
        borderColor = if (row.outcome == ChoiceOutcome.Neutral) colors.formCardBorder else accentColor,
        dashed = missedCorrect,
    ) {
        // A Box so the icon can overlay the column's top-end corner instead of taking a column of
        // its own.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The custom control's outline turns to the accent only for a missed correct
                    // answer, marking the option the user should have picked.
                    if (qnaStyle.useCustomRadioControl) {
                        QnAChoiceRadioControl(
                            row.isUserPick,
                            if (missedCorrect) accentColor else colors.formCardBorder,
                            colors.formCardBackground,
                            accentColor,
                        )
                    } else {
                        // Non-interactive display of the user's pick. Selected and unselected
                        // share one colour, so only the inner dot shows which choice was the
                        // user's.
                        RadioButton(
                            selected = row.isUserPick,
                            onClick = null,
                            colors = RadioButtonDefaults.colors(
                                selectedColor = radioColor,
                                unselectedColor = radioColor,
                            ),
                        )
                    }
                    // The end padding reserves room for the overlaid icon and its gap. For
                    // example, a 20 dp icon reserves 30 dp so the text never runs under it.
                    Text(
                        text = row.text,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = if (iconRes != null) 10.dp + qnaStyle.resultIconSize else 0.dp),
                        color = colors.title,
                        style = onLocalStyle(qnaStyle.choiceText),
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The track spans the width left beside the percentage, and the inner fill
                    // covers progress of that width.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(qnaStyle.resultBarHeight)
                            .clip(barShape)
                            .background(trackColor),
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress)
                                .height(qnaStyle.resultBarHeight)
                                .clip(barShape)
                                .background(accentColor),
                        )
                    }
                    // Pads to at least two digits: 7 becomes "07%" and 100 stays "100%". The 40 dp
                    // minimum width keeps the bars of all rows the same length.
                    Text(
                        text = "%02d%%".format(row.percent),
                        modifier = Modifier
                            .widthIn(min = 40.dp)
                            .heightIn(min = 20.dp),
                        color = colors.title,
                        textAlign = TextAlign.End,
                        style = onLocalStyle(qnaStyle.peerPercentage),
                    )
                }
                // Spells out the missed correct answer in text, in addition to the dashed outline
                // and the warning icon.
                if (missedCorrect) {
                    Text(
                        text = stringResource(R.string.article_form_correct_not_selected),
                        color = colors.title,
                        style = onLocalStyle(qnaStyle.choiceText),
                    )
                }
            }
            // The content description follows the icon choice, so the warning, check and cross
            // icons each get the matching string.
            iconRes?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = stringResource(
                        if (missedCorrect) {
                            R.string.article_form_correct_not_selected
                        } else if (row.outcome == ChoiceOutcome.Correct) {
                            R.string.article_form_correct
                        } else {
                            R.string.article_form_incorrect
                        }
                    ),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(qnaStyle.resultIconSize),
                    tint = accentColor,
                )
            }
        }
    }
}

/**
 * Merges the given style onto the ambient text style: fields set in style win, and unspecified
 * ones fall back to LocalTextStyle.
 */
@Composable
private fun onLocalStyle(style: TextStyle): TextStyle = LocalTextStyle.current.merge(style)

/**
 * Sample form for the previews: two questions with ids 1 and 2, and choice ids 1 to 4 unique
 * across the whole form, with one choice marked correct per question. Only the first question
 * carries a discussion, given as HTML markup.
 */
private fun previewForm(): QnAForm {
    val firstChoices = listOf(
        QnAChoice(
            choiceText = "CT of the lumbar spine",
            choiceId = 1,
        ),
        QnAChoice(
            choiceText = "MRI of the lumbar spine",
            choiceId = 2,
            correct = true,
        ),
    )
    val firstQuestion = QnAQuestion(
        questionId = 1,
        questionText = "Which imaging test should be performed next?",
        discussion = "<p>MRI is the <b>preferred</b> modality for suspected cord compression.</p>",
        choices = firstChoices,
    )
    val secondChoices = listOf(
        QnAChoice(
            choiceText = "Discharge without follow-up",
            choiceId = 3,
        ),
        QnAChoice(
            choiceText = "Arrange specialist review",
            choiceId = 4,
            correct = true,
        ),
    )
    val questions = listOf(
        firstQuestion,
        QnAQuestion(
            questionId = 2,
            questionText = "What is the most appropriate next step?",
            choices = secondChoices,
        ),
    )
    return QnAForm(
        formId = 1,
        questions = questions,
    )
}
