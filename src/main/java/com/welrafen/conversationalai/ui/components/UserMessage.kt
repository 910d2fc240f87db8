/*
 * Renders the user's side of the chat as Compose bubbles: a sent question, a question whose
 * sending failed, and a question still waiting for its answer. SentBubble and SendingFailedBubble
 * are extensions on UIComponent.UserMessageComponent. Both show its messageContent through
 * MessageContent, capped at two lines, in the serif style from userMessageTextStyle. The failed
 * bubble adds QueryErrorRetryText; tapping it sends an OnResendMessageClicked event with the
 * message uuid to the caller's chatContentClickEvents callback. LoadingResponseBubble takes plain
 * strings instead of the model, and the preview shows one bubble of each kind.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.Wallpapers
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.R
import androidx.compose.runtime.LaunchedEffect
import com.welrafen.conversationalai.ui.markdown.MessageContent
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalai.ui.theme.LangGraphSerifFontFamily
import com.welrafen.conversationalaicore.models.UIComponent

@Composable
private fun userMessageTextStyle(
    color: Color
): TextStyle = MaterialTheme.typography.headlineMedium.copy(
    color = color,
    fontFamily = LangGraphSerifFontFamily,
    letterSpacing = 0.sp,
    lineHeight = 22.sp,
)

@Composable
private fun QueryErrorRetryText(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    val errorMessage = stringResource(id = R.string.conversational_ai_query_error_message)
    val retryText = stringResource(id = R.string.conversational_ai_query_error_retry)

    val primaryTextColor = MaterialTheme.aiSearchColors.primaryText
    val accentColor = MaterialTheme.aiSearchColors.accent

    // Builds a single string with two colored spans: the error message plus a trailing space in
    // the primary text color, a newline, then the retry prompt in the accent color. Because it is
    // all one Text, a tap anywhere on it retries, not only on the accent words.
    val annotatedString = buildAnnotatedString {
        withStyle(style = SpanStyle(color = primaryTextColor)) {
            append("$errorMessage ")
        }
        append("\n")
        withStyle(style = SpanStyle(color = accentColor)) {
            append(retryText)
        }
    }

    Text(
        text = annotatedString,
        style = MaterialTheme.typography.bodyMedium,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        modifier = modifier
            .clickable(onClick = onRetry)
            .semantics {
                role = Role.Button
                // The two strings are joined with a space instead of the newline used in the
                // visible text.
                contentDescription = "$errorMessage $retryText"
            }
    )
}

@Composable
fun UIComponent.UserMessageComponent.SendingFailedBubble(
    chatContentClickEvents: (chatContentClickEvents: ChatContentClickEvents) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Top padding is applied twice, once by the first padding call and again by the vertical
        // value of the second. If contentPaddingVertical were 8dp, the text would sit 16dp from
        // the top and 8dp from the bottom.
        MessageContent(
            text = messageContent,
            textStyle = userMessageTextStyle(
                color = MaterialTheme.aiSearchColors.userMessageColors.sentText
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DesignConstants.contentPaddingVertical)
                .padding(
                    horizontal = DesignConstants.componentPaddingHorizontal,
                    vertical = DesignConstants.contentPaddingVertical
                ),
            maxLines = 2
        )

        // The lambda captures the receiver's uuid, so the event names which message to resend.
        // This bubble only reports the tap; it does not resend anything itself.
        QueryErrorRetryText(
            onRetry = {
                chatContentClickEvents(ChatContentClickEvents.OnResendMessageClicked(uuid))
            },
            modifier = Modifier.padding(
                horizontal = DesignConstants.componentPaddingHorizontal,
                vertical = DesignConstants.contentPaddingVertical
            )
        )
    }
}

/**
 * Makes the same MessageContent call as SendingFailedBubble, without the retry line. Keep the two
 * in step so a message does not shift when its state changes.
 */
@Composable
fun UIComponent.UserMessageComponent.SentBubble() {
    MessageContent(
        text = messageContent,
        textStyle = userMessageTextStyle(
            color = MaterialTheme.aiSearchColors.userMessageColors.sentText
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = DesignConstants.contentPaddingVertical)
            .padding(
                horizontal = DesignConstants.componentPaddingHorizontal,
                vertical = DesignConstants.contentPaddingVertical
            ),
        maxLines = 2
    )
}

/**
 * A sent question whose answer is still loading: the question text, with a cursor while
 * [showCursor]. [onDotsAnimationComplete] is called once the bubble has been shown.
 */
@Composable
fun LoadingResponseBubble(
    componentUUID: String,
    messageText: String,
    showCursor: Boolean,
    onDotsAnimationComplete: () -> Unit,
    chatContentClickEvents: (ChatContentClickEvents) -> Unit,
) {
    // Keyed on componentUUID, so the callback runs once when the bubble first composes and again
    // only if the uuid changes. Recompositions caused by toggling showCursor do not call it again.
    // No animation runs here, so the callback fires right away.
    LaunchedEffect(componentUUID) { onDotsAnimationComplete() }
    // The cursor is a literal "|" appended to the text, so toggling it changes the text by one
    // character.
    Text(
        text = if (showCursor) "$messageText|" else messageText,
        style = userMessageTextStyle(color = MaterialTheme.aiSearchColors.userMessageColors.sentText),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = DesignConstants.componentPaddingHorizontal,
                vertical = DesignConstants.contentPaddingVertical
            ),
    )
}

@Preview(
    name = "Default",
    wallpaper = Wallpapers.GREEN_DOMINATED_EXAMPLE,
)
@Composable
private fun PreviewUserMessageComponents() {
    WBMDAISearchTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(DesignConstants.itemSpacing),
            modifier = Modifier.padding(DesignConstants.contentPadding)
        ) {
            LoadingResponseBubble(
                componentUUID = "",
                messageText = "I have a really sensitive question...",
                showCursor = true,
                onDotsAnimationComplete = {},
                chatContentClickEvents = {}
            )

            // None of these bubble functions read bubbleType. The preview picks which bubble to
            // draw by the function it calls, not by the model's bubbleType.
            UIComponent.UserMessageComponent(
                uuid = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa",
                createdAt = "5",
                messageContent = "I have an extremely confusing question...",
                bubbleType = BubbleType.SendingFailed,
                frontendRunId = ""
            ).SendingFailedBubble(
                chatContentClickEvents = {}
            )
            UIComponent.UserMessageComponent(
                uuid = "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbb",
                createdAt = "10",
                messageContent = "I have a sensitive question...",
                bubbleType = BubbleType.Sent,
                frontendRunId = ""
            ).SentBubble()
        }
    }
}
