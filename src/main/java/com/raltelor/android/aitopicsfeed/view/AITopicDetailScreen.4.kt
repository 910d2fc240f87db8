package com.raltelor.android.aitopicsfeed.view

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.aitopicsfeed.model.AITopicDetailResponse
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val RobotoRegular = FontFamily(Font(R.font.roboto_regular))

private val RobotoBold = FontFamily(Font(R.font.roboto_bold))

private fun scrollToItem(
    scope: CoroutineScope,
    listState: LazyListState,
    index: Int,
) {
    // animateScrollToItem suspends; this returns before the scroll finishes.
    scope.launch { listState.animateScrollToItem(index) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LazyItemScope.DetailActionsItem(
    primaryText: Color,
    accent: Color,
    divider: Color,
    onLikeClick: () -> Unit,
    onDislikeUndo: () -> Unit,
    onDislikeClick: () -> Unit,
    scope: CoroutineScope,
    sheetState: SheetState,
    onShareClick: (String) -> Unit,
    shareUrl: String,
    liked: MutableState<Boolean>,
    disliked: MutableState<Boolean>,
    showFeedbackSheet: MutableState<Boolean>,
) {
    // The lambda reads liked and disliked when invoked, so remembering it does not freeze their
    // values.
    val onLike: () -> Unit =
        remember(onLikeClick) {
            {
                // Un-liking leaves disliked untouched.
                liked.value = !liked.value
                // Like and dislike are mutually exclusive
                if (liked.value) {
                    disliked.value = false
                }
                onLikeClick()
            }
        }
    val onDislike: () -> Unit =
        remember(onDislikeUndo, onDislikeClick, scope, sheetState) {
            {
                // Tapping dislike again only undoes it and does not reopen the feedback sheet.
                if (disliked.value) {
                    disliked.value = false
                    onDislikeUndo()
                } else {
                    disliked.value = true
                    if (liked.value) {
                        liked.value = false
                    }
                    onDislikeClick()
                    // A new dislike opens the feedback sheet
                    showFeedbackSheet.value = true
                    // show() suspends, so it runs in the given scope.
                    scope.launch { sheetState.show() }
                }
            }
        }
    val onShare: () -> Unit =
        remember(onShareClick, shareUrl) {
            { onShareClick(shareUrl) }
        }
    ActionsBar(primaryText, accent, divider, liked.value, disliked.value, onLike, onDislike, onShare)
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Formats [raw] as "MMM d, yyyy", trying several input formats.
 * Returns the raw text when no format matches, or "" for null.
 */
private fun formatDate(raw: String?): String {
    if (raw.isNullOrBlank()) {
        // A blank but non-null value comes back unchanged; only null becomes "".
        return raw ?: ""
    }
    // SimpleDateFormat is not thread-safe, so fresh instances are built on each call instead of
    // being shared.
    val output = SimpleDateFormat("MMM d, yyyy", Locale.US)
    val inputFormats =
        listOf(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US),
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US),
            SimpleDateFormat("yyyy-MM-dd", Locale.US),
            SimpleDateFormat("MM/dd/yyyy", Locale.US),
            SimpleDateFormat("MMMM d, yyyy", Locale.US),
            SimpleDateFormat("MMM d, yyyy", Locale.US),
        )
    // Order matters: parse(String) accepts a match at the start and ignores trailing text, so the
    // first pattern that fits wins. For example, "2024-03-05" gives "Mar 5, 2024".
    for (format in inputFormats) {
        try {
            // A non-matching format throws ParseException, which is caught so the next format is
            // tried.
            val date = format.parse(raw.trim())
            if (date != null) {
                return output.format(date)
            }
        } catch (e: Exception) {
            // Not this format; try the next one
        }
    }
    // The untrimmed input is returned when nothing parses.
    return raw
}

private fun buildCopyText(
    context: Context,
    data: AITopicDetailResponse,
): String {
    val builder = StringBuilder()
    // Summary entries whose paragraph is null are skipped.
    data.topicSummary?.forEach { paragraph ->
        paragraph.paragraph?.let { builder.append(it).append('\n') }
    }
    val keyTakeaways = data.keyTakeaways
    if (!keyTakeaways.isNullOrEmpty()) {
        builder.append('\n')
        builder.append(context.getString(R.string.ai_topics_key_points)).append('\n')
        keyTakeaways.forEach { builder.append(it).append('\n') }
    }
    // Trimming drops the final newline, and the leading blank line before the key points when
    // there is no summary text.
    return builder.toString().trim()
}

@Composable
private fun TitleArea(
    title: String?,
    date: String?,
    primaryText: Color,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        if (!title.isNullOrBlank()) {
            Text(
                text = title,
                style =
                    TextStyle(
                        color = primaryText,
                        fontSize = 28.sp,
                        fontFamily = RobotoBold,
                        lineHeight = 32.sp,
                    ),
            )
        }
        if (!date.isNullOrBlank()) {
            // The gap appears only when a date line follows.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = formatDate(date),
                style =
                    TextStyle(
                        color = primaryText,
                        fontSize = 16.sp,
                        fontFamily = RobotoRegular,
                        lineHeight = 24.sp,
                    ),
            )
        }
    }
}
