/*
 * Renders one chat row for a conversational AI screen, picking a bubble layout from the item's
 * BubbleType. ConversationalAIBubble chooses the row alignment and delegates each type to one
 * child composable, passing along only the callbacks that child needs. Most text bubbles go
 * through MessageContent, which renders markdown and keeps its own long-press-style copy popup
 * state. Bubble shape, background and insets for sent, received, sending and failed messages come
 * from the private Modifier.with extension, so those four looks are changed there. The child
 * composables hold no chat state; every action is reported upward with the item's id, content or
 * replyToId.
 */
package com.welrafen.conversationalai.ui.screen.bubble

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.markdown.MarkdownText
import com.welrafen.conversationalai.ui.screen.TypingAnimation
import com.welrafen.conversationalai.ui.theme.localColorScheme
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIChatItem

/**
 * Label of the full-width button in StopGeneratingBubble.
 */
const val stopGeneratingText = "Stop generating"
/**
 * Label of the outlined button in StartNewConversationBubble.
 */
const val startNewSearchText = "Start new search"

/**
 * Only item in the copy popup that MessageContent opens on touch.
 */
const val copy = "Copy"

/**
 * Radius for the rounded corners of every bubble shape built here.
 */
val cornerRadiusExtra = 20.dp

/**
 * Radius for the single sharper corner that points a bubble toward its sender.
 */
val cornerRadius = 4.dp

/**
 * Inner padding applied after clip and background, so it spaces the text from the bubble's edge.
 */
val contentPaddingVertical = 10.dp
/**
 * Horizontal counterpart of contentPaddingVertical, used inside bubbles and button content.
 */
val contentPaddingHorizontal = 12.dp
/**
 * Gutter on the side opposite a bubble's alignment, so sent and received bubbles never span the
 * full row width.
 */
val bubblePaddingMax = 48.dp

/**
 * Small vertical gap added outside each bubble so stacked bubbles do not touch.
 */
val bubblePaddingMin = 2.dp

/**
 * A Composable function that displays a chat bubble, which can be styled differently
 * based on its type, and may contain interactive elements such as buttons or links.
 *
 * This composable renders a `Box` with varied content depending on the `BubbleType`.
 * It supports showing messages sent/received by the user or AI, typing indicators,
 * generating alerts, and error states. Buttons, links and prompts can be clicked,
 * which triggers corresponding callback functions.
 *
 * @param modifier Modifier - A `Modifier` instance to modify the bubble's outer styling or layout.
 * @param chatItem UIChatItem - The message or chat item data to be displayed.
 * @param startNewSearchEnabled Boolean - Shows or hides the "Start new search" button.
 * @param onLinkClicked Lambda to handle link clicks in the chat.
 * @param onResendClick Callback when the "Resend" button is clicked.
 * @param onStopGeneratingButtonClick Callback when the "Stop generating" button is clicked.
 * @param onStartNewSearchClick Callback when the "Start new search" button is clicked.
 * @param onInitialPromptClick Callback when the initial prompt bubble is clicked.
 * @param onFeedbackClick Callback when the feedback button is clicked.
 */
@Composable
fun ConversationalAIBubble(
    modifier: Modifier = Modifier,
    chatItem: UIChatItem,
    startNewSearchEnabled: Boolean,
    onLinkClicked: (String) -> Unit = {},
    onResendClick: (messageId: String) -> Unit = { },
    onStopGeneratingButtonClick: (messageId: String, replyId: String) -> Unit = { _, _ -> },
    onStartNewSearchClick: (chatId: String) -> Unit = { },
    onInitialPromptClick: (message: String) -> Unit = { },
    onFeedbackClick: (messageId: String, feedbackType: FeedbackType) -> Unit = { _, _ -> }
) {
    // Determines content alignment based on the type of the chat item.
    val alignment = when (chatItem.bubbleType) {
        // These types sit at the end edge. Because the when has no else branch, adding a
        // BubbleType value requires a new branch here or it will not compile.
        BubbleType.SENT, BubbleType.SENDING, BubbleType.SENDING_FAILED, BubbleType.START_NEW_CONVERSATION,
        BubbleType.INITIAL_PROMPT, BubbleType.INITIAL_PROMPT_CURVED  -> Alignment.CenterEnd
        // Assistant-side types sit at the start edge.
        BubbleType.RECEIVED, BubbleType.STOP_GENERATING, BubbleType.TYPING -> Alignment.CenterStart
    }
    // Main container box with dynamic modifier and alignment properties
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(
                // Applies padding only for non-initial prompt bubbles.
                if (chatItem.bubbleType != BubbleType.INITIAL_PROMPT)
                    Modifier.padding(top = 12.dp)
                else
                    Modifier
            ),
        contentAlignment = alignment
    ) {
        // Conditionally displays UI based on bubble types
        when (chatItem.bubbleType) {
            // SENT is rendered directly; its shape and colors come from Modifier.with(SENT).
            BubbleType.SENT -> {
                val textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.localColorScheme.sentText)
                MessageContent(
                    modifier = Modifier.with(bubbleType = chatItem.bubbleType),
                    text = chatItem.content,
                    style = textStyle
                )
            }

            // Sent text plus a spinner while delivery is pending.
            BubbleType.SENDING -> SendingBubble(chatItem)

            // Failed text plus a resend control; onResendClick receives the item id.
            BubbleType.SENDING_FAILED -> SendingFailedBubble(chatItem, onResendClick)

            // When startNewSearchEnabled is false nothing is drawn, but the enclosing Box still
            // keeps its 12.dp top padding, so an empty gap remains in the list.
            BubbleType.START_NEW_CONVERSATION -> {
                // Renders "Start New Conversation" button if enabled
                if (startNewSearchEnabled)
                    // The callback receives chatItem.id as the chatId.
                    StartNewConversationBubble(chatItem = chatItem, onStartNewSearchClick = onStartNewSearchClick)
            }

            // Both prompt variants share one composable, but only INITIAL_PROMPT skips the 12.dp
            // top padding above; INITIAL_PROMPT_CURVED still gets it.
            BubbleType.INITIAL_PROMPT, BubbleType.INITIAL_PROMPT_CURVED -> {
                InitialPromptBubble(
                    chatItem = chatItem,
                    onInitialPromptClick = onInitialPromptClick
                )
            }

            // Only received bubbles get the link and feedback handlers; other MessageContent calls
            // keep the no-op link default.
            BubbleType.RECEIVED -> ReceivedBubble(
                chatItem= chatItem,
                onLinkClicked = onLinkClicked,
                onFeedbackClick = onFeedbackClick
            )

            // Shows the slow-response notice with a button that reports the item id and its
            // replyToId.
            BubbleType.STOP_GENERATING -> StopGeneratingBubble(
                uiChatItem = chatItem,
                onStopGeneratingButtonClick = onStopGeneratingButtonClick
            )

            // The typing indicator ignores chatItem entirely.
            BubbleType.TYPING -> TypingAnimation()
        }
    }
}

/**
 * Outlined button that asks the caller to start a new search for this chat item.
 */
@Composable
fun StartNewConversationBubble(chatItem: UIChatItem, onStartNewSearchClick: (chatId: String) -> Unit) {
    // Icon, an 8.dp spacer and the label are laid out inside the button's content row.
    OutlinedButton(
        onClick = { onStartNewSearchClick(chatItem.id) },
        modifier = Modifier
            .padding(vertical = bubblePaddingMin),
        border = BorderStroke(1.dp, MaterialTheme.localColorScheme.releaseTypeText),
        contentPadding = PaddingValues(horizontal = contentPaddingHorizontal, vertical = contentPaddingVertical),
        content = {
            Image(
                painter = painterResource(R.drawable.ic_conversational_ai_new_search),
                contentDescription = "New Search Icon",
            )
            Box(modifier = Modifier.size(8.dp))
            Text(
                text = startNewSearchText,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.localColorScheme.releaseTypeText,
                fontSize = 16.sp
            )
        }
    )
}

/**
 * Pending message: the sent-style text with an outline, followed by a small spinner on its end
 * side.
 */
@Composable
fun SendingBubble(chatItem: UIChatItem) {
    Row(
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // For Loader styling, we will have sent bubble and spinner
        val textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.localColorScheme.sendingText)
        // weight(1f, fill = false) lets a long message shrink to the width left after the spacer
        // and spinner are measured, so the spinner stays visible; short messages keep their
        // natural width.
        MessageContent(
            modifier = Modifier
                .with(bubbleType = chatItem.bubbleType)
                .weight(1f, fill = false),
            text = chatItem.content,
            style = textStyle,
        )
        // Fixed 8.dp gap between bubble and spinner.
        Box(modifier = Modifier.size(8.dp))
        // Spinner uses the sent bubble color to match the bubble it belongs to.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = MaterialTheme.localColorScheme.sentBubble,
            strokeWidth = 2.dp
        )
    }
}

/**
 * Failed message: a resend button beside the red bubble, then a "Not Delivered" line, all
 * right-aligned by the Column.
 */
@Composable
fun SendingFailedBubble(
    chatItem: UIChatItem,
    onResendClick: (messageId: String) -> Unit
) {
    // Alignment.End keeps the status line under the end edge of the bubble row.
    Column(
        horizontalAlignment = Alignment.End,
        verticalArrangement = Arrangement.Center
    ) {
        // First row: resend icon on the start side, then the failed message.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping reports only the item id; the bubble does not change itself, so the caller
            // must supply a new item type after resending.
            IconButton(
                onClick = { onResendClick(chatItem.id) },
                modifier = Modifier.size(32.dp),
                content = {
                    Image(
                        painter = painterResource(R.drawable.ic_conversational_ai_resend),
                        contentDescription = "Resend Icon"
                    )
                }
            )
            // Error text color pairs with the errorText border drawn in
            // Modifier.with(SENDING_FAILED).
            val textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.localColorScheme.errorText)
            // The failed style has no 48.dp start gutter, unlike SENT and SENDING.
            MessageContent(
                modifier = Modifier.with(bubbleType = chatItem.bubbleType),
                text = chatItem.content,
                style = textStyle,
            )
        }
        // Status row: 4.dp below the bubble and 16.dp before the next row.
        Row(
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Fixed status text shown under every failed message.
                val notDLText = "Not Delivered"
                Text(
                    text = notDLText,
                    modifier = Modifier.padding(end = 4.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = MaterialTheme.localColorScheme.errorText,
                        fontWeight = FontWeight.Medium
                    )
                )
                // Warning icon sized to 16.dp, after the status text.
                Image(
                painter = painterResource(R.drawable.ic_conversational_ai_warning),
                contentDescription = "Warning Icon",
                modifier = Modifier
                    .then(Modifier.size(16.dp))
            )
        }
    }
}

/**
 * Assistant message with optional thumbs-up and thumbs-down buttons under it.
 */
@Composable
fun ReceivedBubble(
    chatItem: UIChatItem,
    onLinkClicked: (String) -> Unit,
    onFeedbackClick: (String, FeedbackType) -> Unit
) {
    // Column to Show Received Messages and Feedback Buttons
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // For Received messages, we will have an AI Bubble
        val textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.localColorScheme.receivedText)
        // Links inside the markdown are forwarded to onLinkClicked.
        MessageContent(
            modifier = Modifier.with(bubbleType = chatItem.bubbleType),
            text = chatItem.content,
            style = textStyle,
            onLinkClicked = onLinkClicked,
        )
        // Below the content, show feedback buttons
        if (chatItem.feedbackType != FeedbackType.HIDDEN) {
            // The feedback row is drawn for every feedbackType except HIDDEN.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Tapping always reports GOOD, even if GOOD is already selected; any toggling is
                // left to the caller.
                IconButton(
                    onClick = { onFeedbackClick(chatItem.id, FeedbackType.GOOD) }
                ) {
                    // The icon is picked only from chatItem.feedbackType, so the filled state
                    // appears only after the caller supplies an updated item.
                    Image(
                        painter = painterResource(
                            if (chatItem.feedbackType == FeedbackType.GOOD) {
                                // Filled icon marks GOOD as the current choice.
                                R.drawable.ic_feedback_good_filled
                            } else {
                                // Outline icon for any state other than GOOD.
                                R.drawable.ic_feedback_good
                            }
                        ),
                        contentDescription = ""
                    )
                }
                // Tapping always reports BAD with the item id.
                IconButton(
                    onClick = { onFeedbackClick(chatItem.id, FeedbackType.BAD) }
                ) {
                    // Same rule as the thumbs-up icon, keyed on BAD.
                    Image(
                        painter = painterResource(
                            if (chatItem.feedbackType == FeedbackType.BAD) {
                                // Filled icon marks BAD as the current choice.
                                R.drawable.ic_feedback_bad_filled
                            } else {
                                // Outline icon for any state other than BAD.
                                R.drawable.ic_feedback_bad
                            }
                        ),
                        contentDescription = ""
                    )
                }
            }
        }
    }
}

/**
 * Tappable suggested prompt, drawn as an outlined bubble on the end side.
 */
@Composable
fun InitialPromptBubble(chatItem: UIChatItem, onInitialPromptClick: (String) -> Unit) {
    // Shape of the initial prompt bubble; the top-end corner is fully rounded for the curved variant.
    val cornerRadiusProperty = remember(chatItem.bubbleType) {
        // This is keyed on bubbleType, so the shape is rebuilt whenever the bubble type changes.
        // The curved variant rounds the top-end corner to 20.dp instead of 4.dp.
        mutableStateOf(
            RoundedCornerShape(
                cornerRadiusExtra,
                if (chatItem.bubbleType == BubbleType.INITIAL_PROMPT_CURVED) cornerRadiusExtra else cornerRadius,
                cornerRadius,
                cornerRadiusExtra
            )
        )
    }
    // Modifier order matters here. The outer padding sits outside the border. The border is drawn
    // on the shape before clip, and clickable follows clip so its ripple stays inside the rounded
    // shape. The final padding is inside the touch area. Tapping passes the prompt text itself,
    // not the item id.
    Text(
        text = chatItem.content,
        modifier = Modifier
            .padding(start = bubblePaddingMax)
            .padding(vertical = bubblePaddingMin)
            .border(1.dp, MaterialTheme.localColorScheme.releaseTypeText, cornerRadiusProperty.value)
            .clip(cornerRadiusProperty.value)
            .clickable { onInitialPromptClick(chatItem.content) }
            .padding(horizontal = contentPaddingHorizontal, vertical = contentPaddingVertical),
        style = MaterialTheme.typography.bodyMedium.copy(
            color = MaterialTheme.localColorScheme.releaseTypeText,
            fontSize = 16.sp
        ),
        lineHeight = 24.sp
    )
}

/**
 * Markdown text whose touch opens a one-item copy menu; each call keeps its own popup state.
 */
@Composable
fun MessageContent(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = TextStyle.Default,
    onLinkClicked: (String) -> Unit = { },
) {
    // Read during composition so the onClick below can use it later.
    val clipboardManager = LocalClipboardManager.current
    // Remembered per MessageContent, so opening one bubble's menu does not affect the others.
    val isShowingPopUp = remember { mutableStateOf(false) }
    // Last touch point in pixels, as reported by MarkdownText's onTouch pair.
    val touchOffset = remember { mutableStateOf(Offset.Zero) }

    // When the link is clicked, call the onLinkClicked function.
    // When the text reports a touch, show the copy text dropdown at that position.
    MarkdownText(
        markdown = text,
        modifier = modifier,
        style = style,
        onLinkClick = onLinkClicked,
        onTouch = { points ->
            touchOffset.value = Offset(points.first, points.second)
            isShowingPopUp.value = true
        }
    )
    // The menu exists in composition only while the flag is true; dismissing or copying clears it.
    if (isShowingPopUp.value) {
        // Converts the stored pixel point to dp. For example, a touch at x = 300 px on a density
        // of 2.0 gives a 150.dp horizontal offset.
        val popUpOffset = DpOffset(touchOffset.value.x.pxToDp(), touchOffset.value.y.pxToDp())
        // onDismissRequest resets the flag, which removes the menu on the next recomposition.
        DropdownMenu(
            expanded = isShowingPopUp.value,
            onDismissRequest = { isShowingPopUp.value = false },
            offset = popUpOffset
        ) {
            // Copies the whole text passed in, including its raw markdown, not a selected part,
            // and then closes the menu.
            DropdownMenuItem(
                text = { Text(text = copy) },
                onClick = {
                    clipboardManager.setText(AnnotatedString(text))
                    isShowingPopUp.value = false
                }
            )
        }
    }
}

/**
 * Composable because it reads LocalDensity; it can only be called during composition.
 */
@Composable
private fun Float.pxToDp(): Dp = with(LocalDensity.current) {
    // The label is needed because inside with(Density) plain this refers to the Density, while
    // toDp must be called on the Float.
    this@pxToDp.toDp()
}

/**
 * Notice shown when a reply is slow, with a button that asks the caller to stop generating it.
 */
@Composable
private fun StopGeneratingBubble(
    uiChatItem: UIChatItem,
    onStopGeneratingButtonClick: (messageId: String, replyId: String) -> Unit = { _, _ -> }
) {
    // The Column is clipped to 8.dp corners before the background is applied, so the fill follows
    // the rounded shape.
    Column(
        modifier = Modifier
            .padding(bottom = 10.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.localColorScheme.stopGeneratingBubble),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Fixed explanatory text shown above the stop button.
        val takingLongerText =
            "Sorry, this is taking longer than usual. You can continue waiting or tap below to start a new conversation."
        // 16.dp padding on every side separates the notice from the panel edges.
        Text(text = takingLongerText,
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.localColorScheme.receivedText),
            lineHeight = 20.sp
        )
        // Reports the stop item's id together with the replyToId it points at. The button fills
        // the width left after the 16.dp side padding, with no extra content padding.
        OutlinedButton(
            onClick = { onStopGeneratingButtonClick.invoke(uiChatItem.id, uiChatItem.replyToId) },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
                .fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = MaterialTheme.localColorScheme.stopGeneratingButtonBackground),
            border = BorderStroke(1.dp, MaterialTheme.localColorScheme.stopGeneratingButton),
            contentPadding = PaddingValues(0.dp),
            content = {
                Image(
                    painter = painterResource(R.drawable.ic_stop_generating),
                    contentDescription = "Stop Icon"
                )
                Box(modifier = Modifier.size(8.dp))
                Text(
                    text = stopGeneratingText,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.localColorScheme.stopGeneratingButton,
                    fontSize = 16.sp
                )
            }
        )
    }
}

/**
 * Uses composed because the styling reads MaterialTheme colors, which need a composition. The
 * receiver chain is kept and this styling is appended to it.
 */
private fun Modifier.with(bubbleType: BubbleType) = composed {
    // Default bubble shape with a sharp bottom-end corner
    val cornerRadiusProperty =
        RoundedCornerShape(cornerRadiusExtra, cornerRadiusExtra, cornerRadius, cornerRadiusExtra)
    // Default shape is RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart) = (20, 20, 4,
    // 20), giving a sharp bottom-end corner. Any type not listed adds no styling.
    when(bubbleType) {
        // Outer insets first, then clip and background, then inner padding. With the 48.dp start
        // gutter the bubble's background can never reach the leading edge.
        BubbleType.SENT ->
            Modifier
                .padding(start = bubblePaddingMax)
                .padding(vertical = bubblePaddingMin)
                .clip(cornerRadiusProperty)
                .background(MaterialTheme.localColorScheme.sentBubble)
                .padding(horizontal = contentPaddingHorizontal, vertical = contentPaddingVertical)
        // Mirror of SENT: the gutter is on the end side and the sharp corner is bottom-start (20,
        // 20, 20, 4).
        BubbleType.RECEIVED ->
            Modifier
                .padding(end = bubblePaddingMax)
                .padding(vertical = bubblePaddingMin)
                .clip(RoundedCornerShape(cornerRadiusExtra, cornerRadiusExtra, cornerRadiusExtra, cornerRadius))
                .background(MaterialTheme.localColorScheme.receivedBubble)
                .padding(horizontal = contentPaddingHorizontal, vertical = contentPaddingVertical)
        // Same layout as SENT, plus a 1.dp sendingText outline. It is drawn before the clip, on
        // the same shape, so it follows the rounded corners.
        BubbleType.SENDING ->
            Modifier
                .padding(start = bubblePaddingMax)
                .padding(vertical = bubblePaddingMin)
                .then(
                    Modifier.border(1.dp, MaterialTheme.localColorScheme.sendingText, cornerRadiusProperty)
                )
                .clip(cornerRadiusProperty)
                .background(MaterialTheme.localColorScheme.sendingBubble)
                .padding(horizontal = contentPaddingHorizontal, vertical = contentPaddingVertical)
        // Like SENDING but with error colors and no 48.dp start gutter.
        BubbleType.SENDING_FAILED ->
            Modifier
                .padding(vertical = bubblePaddingMin)
                .then(
                    Modifier.border(1.dp, MaterialTheme.localColorScheme.errorText, cornerRadiusProperty)
                )
                .clip(cornerRadiusProperty)
                .background(MaterialTheme.localColorScheme.errorBubble)
                .padding(horizontal = contentPaddingHorizontal, vertical = contentPaddingVertical)
        else -> Modifier
    }
}

/**
 * Renders one bubble for each chatItem that UIChatItemPreviewParameterProvider supplies.
 */
@Composable
fun PreviewConversationalAIBubble(
    @PreviewParameter(UIChatItemPreviewParameterProvider::class) chatItem: UIChatItem
) {
    // The new-search button is enabled, and all callbacks keep their no-op defaults.
    ConversationalAIBubble(
        chatItem = chatItem,
        startNewSearchEnabled = true
    )
}
