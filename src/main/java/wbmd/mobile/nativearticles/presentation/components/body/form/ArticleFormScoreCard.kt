/*
 * Renders a quiz result card with a subtitle, an animated donut chart of the share of correct
 * answers, a results heading and one row each for the correct and incorrect counts.
 * FormScoreSummaryCard derives the total and an integer percentage from the FormScore. It passes
 * the percentage to FormDonutChart and each count, with its icon and accent tint, to ScoreRow.
 * Every color is read from LocalArticleColors.current.
 */
package wbmd.mobile.nativearticles.presentation.components.body.form

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.qna.FormScore
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

@Composable
fun FormScoreSummaryCard(score: FormScore, modifier: Modifier = Modifier) {
    val colors = LocalArticleColors.current
    val totalQuestions = score.correct + score.incorrect
    // Integer division truncates, so 2 correct out of 3 gives 200 / 3 = 66, not 67. An empty score
    // gives 0 instead of dividing by zero.
    val percentage = if (totalQuestions > 0) score.correct * 100 / totalQuestions else 0
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.formSummaryBackground)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // A non-null percentile takes priority over the accuracy line, and toInt drops its
        // fraction, so 87.9 shows as 87. Otherwise the subtitle shows correct out of total.
        val subtitle = score.percentile?.let {
            stringResource(R.string.article_form_score_percentile, it.toInt())
        } ?: stringResource(
            R.string.article_form_score_accuracy,
            score.correct,
            totalQuestions,
        )
        Text(text = subtitle, color = colors.title, fontSize = 15.sp)
        FormDonutChart(percentage = percentage)
        Text(
            text = stringResource(R.string.article_form_score_results),
            color = colors.title,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        ScoreRow(
            iconRes = R.drawable.article_ic_check_circle_outline,
            text = stringResource(R.string.article_form_score_correct, score.correct),
            tint = colors.formCorrectAccent,
        )
        ScoreRow(
            iconRes = R.drawable.article_ic_x_circle_outline,
            text = stringResource(R.string.article_form_score_incorrect, score.incorrect),
            tint = colors.formIncorrectAccent,
        )
    }
}

@Composable
private fun FormDonutChart(
    percentage: Int,
    modifier: Modifier = Modifier,
    size: Dp = 148.dp,
    strokeWidth: Dp = 16.dp,
) {
    val colors = LocalArticleColors.current
    // Each percent is 3.6 degrees, so 25 sweeps 90 and 100 sweeps the full 360. On first
    // composition the value starts at the target, so only later changes to percentage animate over
    // 600 ms.
    val sweepAngle by animateFloatAsState(
        targetValue = percentage * 3.6f,
        animationSpec = tween(600),
        label = "formScoreSweep",
    )
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.size(size)) {
            // The full-circle track is drawn first so the progress arc paints over it.
            drawArc(
                color = colors.formSummaryRingTrack,
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
            )
            // A start angle of -90 puts the arc's start at the top, and a positive sweep runs it
            // clockwise from there.
            drawArc(
                color = colors.formSummaryRing,
                startAngle = -90f,
                sweepAngle = sweepAngle,
                useCenter = false,
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
            )
        }
        // The label shows the target percentage at once, not the animated sweep.
        Text(
            text = "$percentage %",
            color = colors.title,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun ScoreRow(@DrawableRes iconRes: Int, text: String, tint: Color, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description; the text beside it carries the count.
        Icon(painter = painterResource(iconRes), contentDescription = null, tint = tint)
        Text(
            text = text,
            color = LocalArticleColors.current.title,
            fontSize = 15.sp,
        )
    }
}
