package com.raltelor.android.aitopicsfeed.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.viewmodel.AITopicDetailUiState
import com.raltelor.android.aitopicsfeed.viewmodel.FeedbackOption
import com.raltelor.android.theme.toColorComp

/**
 * Roboto Font Families
 */
private val RobotoRegular = FontFamily(
    Font(R.font.roboto_regular)
)

private val RobotoBold = FontFamily(
    Font(R.font.roboto_bold)
)

private val RobotoMedium = FontFamily(
    Font(R.font.roboto_medium)
)

/**
 * AITopicDetailScreen
 * 
 * Main composable for displaying AI Topic article detail.
 * Handles loading, error, and success states.
 * 
 * @param uiState Current UI state (Loading/Success/Error)
 * @param onHelpful Callback when Helpful button is clicked
 * @param onNotHelpful Callback when Not Helpful button is clicked
 * @param onDislike Callback when Dislike button is clicked
 * @param onSubmitFeedback Callback when feedback is submitted (with the selected options)
 * @param onCopy Callback when Copy button is clicked (receives copy text)
 * @param onRetry Callback when Retry button is clicked in the error state
 * @param onRefDividerScrollDown Callback to track ref divider scrolled past
 * @param onArticleEnd Callback to track the end of the article
 * @param onRefLinkClick Callback when reference link clicked (refId, refUrl)
 */
@Composable
fun AITopicDetailScreen(
    uiState: AITopicDetailUiState,
    onHelpful: () -> Unit = {},
    onNotHelpful: () -> Unit = {},
    onDislike: () -> Unit = {},
    onSubmitFeedback: (List<FeedbackOption>) -> Unit = {},
    onCopy: (String) -> Unit = {},
    onRetry: () -> Unit = {},
    onRefDividerScrollDown: () -> Unit = {},
    onArticleEnd: () -> Unit = {},
    onRefLinkClick: (Int, String) -> Unit = { _, _ -> }
) {
    val backgroundColor = toColorComp(R.color.primary_background)
    val accentColor = toColorComp(R.color.colorAccent)
    val textColor = toColorComp(R.color.primary_text)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        // Only the branch for the current state is drawn inside the Box, so loading, error and
        // content replace one another rather than stacking.
        when (uiState) {
            is AITopicDetailUiState.Loading -> {
                // The spinner is centered in the full-screen Box. Its content description gives
                // screen readers something to announce while nothing else is on screen.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .semantics { contentDescription = "Loading article" },
                    color = accentColor
                )
            }

            is AITopicDetailUiState.Error -> {
                // The message and button are centered as a group. Arrangement.Top keeps them
                // together instead of spreading them over the height.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The error message is shown exactly as uiState provides it.
                    Text(
                        text = uiState.message,
                        style = TextStyle(
                            color = textColor,
                            fontSize = 16.sp,
                            fontFamily = RobotoRegular
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The Box acts as the retry button. Because clickable comes before padding,
                    // the 24dp by 10dp padding is part of the touch target as well as the drawn
                    // background.
                    Box(
                        modifier = Modifier
                            .background(accentColor, RoundedCornerShape(4.dp))
                            .clickable { onRetry() }
                            .padding(horizontal = 24.dp, vertical = 10.dp)
                            .semantics {
                                role = Role.Button
                                contentDescription = "Retry loading article"
                            }
                    ) {
                        // White text is set on purpose because the label sits on the
                        // accent-colored background.
                        Text(
                            text = "Retry",
                            style = TextStyle(
                                color = toColorComp(R.color.white),
                                fontSize = 14.sp,
                                fontFamily = RobotoMedium
                            )
                        )
                    }
                }
            }

            is AITopicDetailUiState.Success -> {
                // Every callback except onRetry is passed on here, so retry can only be triggered
                // from the Error state.
                AITopicDetailContent(
                    data = uiState.data,
                    onHelpful = onHelpful,
                    onNotHelpful = onNotHelpful,
                    onDislike = onDislike,
                    onSubmitFeedback = onSubmitFeedback,
                    onCopy = onCopy,
                    onRefDividerScrollDown = onRefDividerScrollDown,
                    onArticleEnd = onArticleEnd,
                    onRefLinkClick = onRefLinkClick
                )
            }
        }
    }
}
