package wbmd.mobile.nativearticles.presentation.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Visual toggles for the QnA composables.
 */
data class ArticleQnAStyle(
    val questionCardCornerRadius: Dp = 8.dp,
    val choiceCornerRadius: Dp = 8.dp,
    val resultBarHeight: Dp = 6.dp,
    val resultIconSize: Dp = 18.dp,

    // Progress row.
    val progressDotSize: Dp = 10.dp,
    val progressCurrentRingSize: Dp = 20.dp,
    val progressCurrentCenterSize: Dp = 10.dp,
    val progressConnectorThickness: Dp = 2.dp,
    val pulseCurrentDot: Boolean = true,
    val progressLabel: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.8.sp
    ),

    // Question and answer choices.
    val questionText: TextStyle = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp
    ),
    val choiceText: TextStyle = TextStyle(
        fontSize = 15.sp,
        lineHeight = 20.sp
    ),

    // Peer statistics.
    val peerLabel: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium
    ),
    val peerPercentage: TextStyle = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    ),

    // Discussion.
    val discussionHeading: TextStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 28.sp
    ),
    val discussionBody: TextStyle = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp
    ),
    val toastText: TextStyle = TextStyle(
        fontWeight = FontWeight.Medium
    ),

    // Feature toggles.
    val compactToast: Boolean = false,
    val showDiscussion: Boolean = false,
    val useCustomRadioControl: Boolean = false,
    val markMissedCorrectAnswer: Boolean = false
)
