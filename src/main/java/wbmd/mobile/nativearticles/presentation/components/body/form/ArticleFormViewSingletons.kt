/*
 * Keeps composable lambdas as top-level values, so each call site reuses one instance: two button
 * labels read from string resources, a shimmer placeholder for loading, and preview entries that
 * pass ArticleFormPreview a map from Int keys to QuestionResult.
 */
package wbmd.mobile.nativearticles.presentation.components.body.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.qna.QuestionResult
import wbmd.mobile.nativearticles.presentation.components.core.ShimmerBox

/**
 * The RowScope receiver means this lambda can only run as content inside a row scope.
 */
internal val submitButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.article_form_submit))
}

internal val shimmerPlaceholder: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Of the four shimmer bars, index 0 is a 24 dp heading bar at 80% width, and indices 1 to
        // 3 are 48 dp tall with a plain Modifier, spaced 8 dp apart.
        repeat(4) { index ->
            ShimmerBox(
                modifier = if (index == 0) Modifier.fillMaxWidth(0.8f) else Modifier,
                height = if (index == 0) 24.dp else 48.dp
            )
        }
    }
}

internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.article_retry), fontWeight = FontWeight.Bold)
}

/**
 * An empty map shows the form with no questions.
 */
internal val articleFormPreviewEmpty: @Composable () -> Unit = {
    ArticleFormPreview(emptyMap())
}

internal val articleFormPreviewTwoQuestions: @Composable () -> Unit = {
    ArticleFormPreview(
        mapOf(
            1 to QuestionResult(selectedOption = null, correctAnswer = 2),
            2 to QuestionResult(selectedOption = null, correctAnswer = 3)
        )
    )
}

/**
 * This matches the two-question entry except that the second correct answer is 4.
 */
internal val articleFormPreviewFourthOption: @Composable () -> Unit = {
    ArticleFormPreview(
        mapOf(
            1 to QuestionResult(selectedOption = null, correctAnswer = 2),
            2 to QuestionResult(selectedOption = null, correctAnswer = 4)
        )
    )
}

/**
 * One unanswered question whose correct answer is 1.
 */
internal val articleFormPreviewSingle: @Composable () -> Unit = {
    ArticleFormPreview(
        mapOf(
            1 to QuestionResult(selectedOption = null, correctAnswer = 1)
        )
    )
}
