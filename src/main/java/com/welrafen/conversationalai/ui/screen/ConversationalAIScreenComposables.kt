/*
 * Builds the chat screen's composables: a themed root surface, a toolbar that closes the sheet,
 * the scrolling conversation list with a scroll-down button, the header card, the message input
 * with follow-up suggestions, and a typing indicator bubble. ConversationalAIScreen applies the
 * manager's colors and font, then hands its arguments on to ConversationalAIScreenContent, which
 * lays out these pieces. Conversation shares a LazyListState with its caller and keeps local state
 * that decides when the scroll-down button is shown. MessageTextFieldCard holds the draft text,
 * and MessageTextField renders it without keeping any state of its own.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welrafen.conversationalai.data.ConversationalAIConfig
import com.welrafen.conversationalai.data.ConversationalAIDrawables
import com.welrafen.conversationalai.data.ConversationalAIManager
import com.welrafen.conversationalai.ui.bottomsheet.ConversationalAIInteractions
import com.welrafen.conversationalai.ui.followupquestions.FollowUpQuestionsUiComponent
import com.welrafen.conversationalai.ui.screen.animation.DotsPulsing
import com.welrafen.conversationalai.ui.screen.bubble.MessageContent
import com.welrafen.conversationalai.ui.screen.bubble.bubblePaddingMin
import com.welrafen.conversationalai.ui.screen.bubble.contentPaddingHorizontal
import com.welrafen.conversationalai.ui.screen.bubble.cornerRadius
import com.welrafen.conversationalai.ui.screen.bubble.cornerRadiusExtra
import com.welrafen.conversationalai.ui.theme.WBMDConversationalAITheme
import com.welrafen.conversationalai.ui.theme.localColorScheme
import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel
import com.welrafen.conversationalaicore.ConversationalAIUIState
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIChatItem
import kotlinx.coroutines.launch

/**
 * Entry point for the screen: applies the manager's colors and font family through the theme
 * wrapper before any child reads MaterialTheme.localColorScheme, so every color below comes from
 * the consumer's palette; the nested-scroll interop connection lets the Compose list cooperate
 * with a scrolling View parent.
 */
@Composable
fun ConversationalAIScreen(
    model: ConversationalAIViewModel = viewModel(),
    conversationalAIManager: ConversationalAIManager,
    interactions: ConversationalAIInteractions?,
    state: SheetState? = null,
    showBottomSheet: (Boolean) -> Unit = {},
    onLinkClicked: (String) -> Unit = {}
) {
    // Pass the config from the consumer here into the overall Design System wrap
    WBMDConversationalAITheme(conversationalAIManager.getColors(), conversationalAIManager.getFontFamily()) {
        // This surface holds everything that you see on the screen
        Surface(
            modifier = Modifier
                .nestedScroll(rememberNestedScrollInteropConnection()),
            color = MaterialTheme.localColorScheme.background
        ) {
            // Arguments are passed positionally, so their order must match the parameter order of
            // ConversationalAIScreenContent.
            ConversationalAIScreenContent(
                model,
                conversationalAIManager,
                interactions,
                state,
                showBottomSheet,
                onLinkClicked,
            )
        }
    }
}

@Composable
internal fun Toolbar(
    config: ConversationalAIConfig,
    state: SheetState?,
    showBottomSheet: (Boolean) -> Unit
) {
    // Scope tied to this composable's lifetime, needed because SheetState.hide() is a suspend call
    // that cannot run inside a plain click handler.
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = config.title,
            modifier = Modifier.align(Alignment.Center),
            style = MaterialTheme.typography.titleMedium.copy(
                color = MaterialTheme.localColorScheme.titleText
            )
        )
        // Hides the sheet first and only reports the dismissal once that coroutine completes; when
        // state is null, hide is skipped and state?.isVisible != true evaluates to true, so
        // showBottomSheet(false) still fires.
        IconButton(onClick = {
            scope.launch { state?.hide() }.invokeOnCompletion {
                if (state?.isVisible != true) {
                    showBottomSheet(false)
                }
            }
        }, modifier = Modifier
            .align(Alignment.CenterEnd)
            .size(60.dp)
        ) {
            Icon(Icons.Default.Close, contentDescription = "Close")
        }
    }
}

/**
 * Renders the message list and decides when to offer the scroll-down button, which appears only
 * after a new query was sent and the last two messages are both received while the end of the list
 * is off screen or cut off.
 */
@Composable
internal fun ColumnScope.Conversation(
    uiState: ConversationalAIUIState,
    listState: LazyListState,
    config: ConversationalAIConfig,
    drawables: ConversationalAIDrawables,
    isNewQuerySent: Boolean,
    onResendClick: (String) -> Unit = { _ -> },
    onStopGeneratingButtonClick: (String, String) -> Unit = { _, _ -> },
    onStartNewSearchClick: (String) -> Unit = { _ -> },
    onInitialPromptClick: (String) -> Unit = { _ -> },
    onFeedbackClick: (String, FeedbackType) -> Unit = { _, _ -> },
    onLinkClicked: (String, UIChatItem) -> Unit,
    onDisclaimerLinkClicked: (String) -> Unit,
    onScrollDownButtonShown: () -> Unit
) {
    // weight(1f) lets the list take whatever height is left in the parent Column once the toolbar
    // and input are measured.
    Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
        val coroutineScope = rememberCoroutineScope()

        // Set during composition from the checks below and cleared when the button is tapped.
        var showScrollDownButton by remember {
            mutableStateOf(false)
        }

        // Written only by the snapshotFlow collector below, so it lags the layout by one emission.
        var isLastItemPartiallyInViewPort by remember {
            mutableStateOf(false)
        }

        // derivedStateOf recomputes only when the layout info changes; with an empty visible list
        // lastOrNull() is null and the comparison is false.
        val isLastItemVisible: Boolean by remember {
            derivedStateOf {
                val lastItemInfo = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                lastItemInfo?.index == listState.layoutInfo.totalItemsCount - 1
            }
        }

        // takeLast(2) on a one-item list returns that item alone, and all on an empty list is
        // true, so an empty conversation counts as received.
        val lastTwoItemsAreReceived =
            uiState.messages.takeLast(2).all { it.bubbleType == BubbleType.RECEIVED }

        // Restarts whenever lastTwoItemsAreReceived flips, and collects each new layout; for
        // example, offset 900 + size 300 = 1200 > viewportEndOffset 1000, so the last item is
        // treated as cut off.
        LaunchedEffect(listState, lastTwoItemsAreReceived) {
            // Tracks whether the last item is cut off at the bottom of the viewport
            snapshotFlow { listState.layoutInfo }
                .collect { layoutInfo ->
                    val lastItemInfo = layoutInfo.visibleItemsInfo.lastOrNull()
                    isLastItemPartiallyInViewPort = lastTwoItemsAreReceived && isLastItemVisible &&
                        lastItemInfo != null &&
                        lastItemInfo.offset + lastItemInfo.size > layoutInfo.viewportEndOffset
                }
        }

        // The hide check runs before the show check, so if both could match in one pass, showing
        // wins.
        if (isLastItemVisible && !isLastItemPartiallyInViewPort) {
            showScrollDownButton = false
        }
        // Runs on every composition pass where the condition holds, so onScrollDownButtonShown can
        // be invoked more than once while the button stays visible.
        if ((!isLastItemVisible || isLastItemPartiallyInViewPort) && isNewQuerySent && lastTwoItemsAreReceived) {
            showScrollDownButton = true
            onScrollDownButtonShown()
        }

        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(16.dp)
        ) {
            // The header is always item 0, so each message sits one index after its position in
            // uiState.messages and totalItemsCount is never zero.
            item {
                HeaderCell(config, drawables, onDisclaimerLinkClicked)
            }

            items(uiState.messages) { message ->
                ConversationalAIScreenMessage(
                    message,
                    uiState,
                    onResendClick,
                    onStopGeneratingButtonClick,
                    onStartNewSearchClick,
                    onInitialPromptClick,
                    onFeedbackClick,
                    onLinkClicked
                )
            }

            // Optional trailing item; when present it, not the last message, is what
            // isLastItemVisible checks for.
            if (uiState.showStartNewSearchHeader) {
                item {
                    ConversationalAIScreenNewSearchHeader(config)
                }
            }
        }

        // Pinned to the bottom center above the list, fading in and out as showScrollDownButton
        // changes.
        AnimatedVisibility(
            visible = showScrollDownButton,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 8.dp)
        ) {
            FloatingActionButton(
                onClick = {
                    coroutineScope.launch {
                        // Scrolling suspends, so it runs in the remembered scope while the flag
                        // below is cleared at once, without waiting for the scroll to finish.
                        ConversationalAIScreenScrollToEnd(listState, uiState)
                    }

                    showScrollDownButton = false
                },
                modifier = Modifier.size(46.dp),
                shape = CircleShape,
                containerColor = MaterialTheme.localColorScheme.releaseTypeText,
                contentColor = MaterialTheme.localColorScheme.background
            ) {
                Icon(
                    Icons.Default.KeyboardArrowDown,
                    contentDescription = "Arrow Down"
                )
            }
        }
    }
}

/**
 * Top card of the list: icon, title and release badge in one row, then the subtitle and the
 * optional disclaimers.
 */
@Composable
internal fun HeaderCell(
    config: ConversationalAIConfig,
    drawables: ConversationalAIDrawables,
    onDisclaimerLinkClicked: (String) -> Unit = {},
) {
    // Read in composition so the drawBehind lambda, which runs at draw time, captures a plain
    // Color value.
    val receivedBubbleColor = MaterialTheme.localColorScheme.receivedBubble

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Image(
                painter = drawables.searchIcon,
                contentDescription = "Search Icon"
            )
            Text(
                text = config.title,
                style = MaterialTheme.typography.labelLarge.copy(
                    color = MaterialTheme.localColorScheme.titleText,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // Fixed 45 dp badge; drawBehind comes before padding in the chain, so the rounded
            // background spans the padded area, and CornerRadius(x = 30f) uses 30 px for both axes
            // because y defaults to x.
            Text(
                text = config.releaseType,
                modifier = Modifier
                    .width(45.dp)
                    .drawBehind {
                        drawRoundRect(
                            color = receivedBubbleColor,
                            cornerRadius = CornerRadius(x = 30f)
                        )
                    }
                    .padding(top = 3.dp, bottom = 3.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall.copy(
                    color = MaterialTheme.localColorScheme.releaseTypeText
                )
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = config.subtitle,
            style = MaterialTheme.typography.bodyLarge.copy(
                color = MaterialTheme.localColorScheme.receivedText,
                fontWeight = FontWeight.Bold
            ),
        )
        // Skipped entirely, spacer included, when the disclaimer is null; inside run, this is the
        // disclaimer string.
        config.disclaimer?.run {
            Spacer(Modifier.height(8.dp))
            Text(
                text = this,
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.localColorScheme.receivedText
                )
            )
        }
        // Goes through MessageContent rather than Text so links inside it are routed to
        // onDisclaimerLinkClicked; its spacer follows the text instead of preceding it.
        config.readMoreDisclaimer?.run {
            MessageContent(
                text = this,
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.localColorScheme.releaseTypeText
                ),
                onLinkClicked = onDisclaimerLinkClicked
            )
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Owns the draft text so that the follow-up suggestions and the input field react to the same
 * value.
 */
@Composable
internal fun MessageTextFieldCard(
    isKeyboardVisible: Boolean,
    inputFieldPlaceholder: String,
    sendIcon: Painter,
    questions: List<String>,
    onSendClick: (String) -> Unit,
    onFollowUpQuestionClick: (String, Int) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // remember with no key keeps the draft across recompositions but not when this card leaves
        // the composition.
        var text by remember { mutableStateOf("") }

        // Thin 3 dp gradient from transparent to 10% black that acts as a top shadow over the
        // list.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(3.dp)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.1f))))
        )

        // Whitespace-only input counts as empty, so typing "  " keeps the suggestions visible; any
        // real character hides them.
        AnimatedVisibility(text.trim().isEmpty() && questions.isNotEmpty()) {
            FollowUpQuestionsUiComponent(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 8.dp),
                questions,
                onFollowUpQuestionClick = onFollowUpQuestionClick
            )
        }

        // onTextChanged writes back into the card's state, which is how the field clears itself
        // after sending.
        MessageTextField(
            text,
            isKeyboardVisible,
            inputFieldPlaceholder,
            sendIcon,
            onSendClick,
            onTextChanged = { text = it }
        )
    }
}

/**
 * Stateless field: it shows the given text and reports each edit and send through callbacks.
 */
@Composable
internal fun MessageTextField(
    text: String,
    isKeyboardVisible: Boolean,
    inputFieldPlaceholder: String,
    sendIcon: Painter,
    onSendClick: (String) -> Unit,
    onTextChanged: (String) -> Unit
) {
    // # Setup: send button, shown only while the keyboard is visible or text was entered
    val trailingIconView = @Composable {
        // Sends the raw, untrimmed text and then clears it; the button is also shown when the
        // keyboard is open with empty text, so onSendClick can receive an empty string.
        IconButton(onClick = {
            onSendClick(text)
            onTextChanged("")
        }) {
            // Marked decorative, so accessibility services get no label for the send button's
            // image.
            Image(
                painter = sendIcon,
                contentDescription = null // decorative element
            )
        }
    }

    // # Setup: colors
    val textFieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = MaterialTheme.localColorScheme.titleText,
        unfocusedTextColor = MaterialTheme.localColorScheme.disabled,
        cursorColor = MaterialTheme.localColorScheme.sentBubble,
        focusedBorderColor = MaterialTheme.localColorScheme.disabled,
        unfocusedBorderColor = MaterialTheme.localColorScheme.disabled
    )

    // A newline in the text switches to 24 dp corners so multi-line input keeps readable edges;
    // otherwise RoundedCornerShape(100) rounds by percent, giving a pill.
    val chatTextFieldShape: Shape = if (text.contains("\n")) {
        RoundedCornerShape(24.dp)
    } else {
        RoundedCornerShape(100)
    }

    // Grows up to five lines and scrolls inside after that; the trailing icon is null, so no send
    // button, while the keyboard is hidden and the text is blank.
    OutlinedTextField(
        value = text,
        onValueChange = onTextChanged,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        textStyle = MaterialTheme.typography.bodyLarge.copy(
            color = MaterialTheme.localColorScheme.receivedText
        ),
        placeholder = {
            Text(
                text = inputFieldPlaceholder,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = MaterialTheme.localColorScheme.disabled
                )
            )
        },
        trailingIcon = if (isKeyboardVisible || text.trim().isNotEmpty()) trailingIconView else null,
        maxLines = 5,
        shape = chatTextFieldShape,
        colors = textFieldColors
    )
}

/**
 * Typing indicator drawn as a received-style bubble: three large corners and a smaller
 * bottom-start corner, with the pulsing dots inside.
 */
@Composable
fun TypingAnimation() {
    Box(
        modifier = Modifier
            .padding(vertical = bubblePaddingMin)
            .clip(
                RoundedCornerShape(
                    topStart = cornerRadiusExtra,
                    topEnd = cornerRadiusExtra,
                    bottomEnd = cornerRadiusExtra,
                    bottomStart = cornerRadius
                )
            )
            .background(MaterialTheme.localColorScheme.receivedBubble)
            .padding(
                horizontal = contentPaddingHorizontal,
                vertical = 16.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        DotsPulsing(Modifier)
    }
}
