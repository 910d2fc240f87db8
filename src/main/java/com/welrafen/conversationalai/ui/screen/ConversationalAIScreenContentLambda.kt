/*
 * Lays out the chat screen as a full-size column: toolbar, divider, message list and input card,
 * from top to bottom. View model state drives the list, while local state links resizing of the
 * column and message sending to scrolling. Effects keyed on message count, the new-search header
 * flag and the follow flag move the list. Lifecycle callbacks report impressions, tracking and
 * dismissal to the optional interactions handler, and every send path sets the follow affordance
 * flag before handing text to the view model.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welrafen.conversationalai.data.ConversationalAIManager
import com.welrafen.conversationalai.ui.bottomsheet.ConversationalAIEvent
import com.welrafen.conversationalai.ui.bottomsheet.ConversationalAIInteractions
import com.welrafen.conversationalai.ui.theme.localColorScheme
import com.welrafen.conversationalai.ui.utils.ComposableLifecycle
import com.welrafen.conversationalai.viewmodel.ConversationalAIViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ConversationalAIScreenContent(
    conversationalAiViewModel: ConversationalAIViewModel,
    conversationalAIManager: ConversationalAIManager,
    conversationalAIInteractions: ConversationalAIInteractions?,
    sheetState: SheetState,
    showBottomSheet: (Boolean) -> Unit,
    onLinkClicked: (String) -> Unit,
) {
    val uiState by conversationalAiViewModel.uiState.collectAsStateWithLifecycle()
    val lazyListState = rememberLazyListState()
    // Holds the first nonzero column height in pixels; zero means not yet measured.
    val toolbarHeightPx = remember { mutableIntStateOf(0) }
    // True while the column is shorter than that first height; it triggers automatic scrolling and
    // is passed to the input card.
    val followLatest = remember { mutableStateOf(false) }
    val shouldHideFollowOnScroll = remember { mutableStateOf(true) }
    val followAffordanceHideThreshold = remember { mutableStateOf(false) }

    val gaEventName = conversationalAIManager.config.gaEventName

    // Destroy stops any streaming reply before clearing the chat; every resume, not only the
    // first, reports an impression and screen tracking, and both are skipped when no interactions
    // handler is given.
    ComposableLifecycle { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            conversationalAiViewModel.stopStreamingResponse()
            conversationalAiViewModel.clearChat()
        } else if (event == Lifecycle.Event.ON_RESUME) {
            conversationalAIInteractions?.onEvent(ConversationalAIEvent.Impression)
            conversationalAIInteractions?.onScreenTracking(
                gaEventName,
                conversationalAIManager
            )
        }
    }

    // Keyed on Unit, so Dismiss is sent once, when this content leaves composition, and not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            conversationalAIInteractions?.onEvent(ConversationalAIEvent.Dismiss)
        }
    }

    // Reruns whenever the message count changes; scrolling by the largest float is clamped by the
    // list, so it lands at the bottom without knowing item sizes.
    LaunchedEffect(uiState.messages.size) {
        if (!lazyListState.isScrolledToTheEnd() && uiState.messages.isNotEmpty()) {
            lazyListState.scrollBy(Float.MAX_VALUE)
        }
        if (lazyListState.isScrolledToTheEnd()) {
            shouldHideFollowOnScroll.value = true
        }
    }

    // Also runs on first composition, then on every change of the header flag, animating back to
    // the top item.
    LaunchedEffect(uiState.showStartNewSearchHeader) {
        lazyListState.animateScrollToItem(0)
    }

    // Fires when followLatest flips; only a change to true with messages present jumps to the
    // bottom.
    LaunchedEffect(followLatest.value) {
        if (followLatest.value && uiState.messages.isNotEmpty()) {
            lazyListState.scrollBy(Float.MAX_VALUE)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { size ->
                // Keep the first measured height; a smaller height means the content area shrank
                toolbarHeightPx.intValue = toolbarHeightPx.intValue.takeIf { it != 0 } ?: size.height
                // Example: a first height of 2000 px and a later height of 1200 px give true;
                // returning to 2000 px gives false.
                followLatest.value = size.height < toolbarHeightPx.intValue
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Toolbar(
            config = conversationalAIManager.config,
            sheetState = sheetState,
            showBottomSheet = showBottomSheet
        )
        Divider(
            thickness = 1.dp,
            color = MaterialTheme.localColorScheme.headerDivider
        )
        // Message list
        Conversation(
            uiState,
            lazyListState,
            conversationalAIManager.config,
            conversationalAIManager.drawables,
            followAffordanceHideThreshold.value,
            conversationalAiViewModel::rateMessageDown,
            conversationalAiViewModel::rateMessageUp,
            conversationalAiViewModel::copyMessage,
            { message ->
                followAffordanceHideThreshold.value = true
                // Same flag updates as the input card's send paths, applied before the view model
                // receives the text.
                shouldHideFollowOnScroll.value = false
                conversationalAiViewModel.sendMessage(message)
            },
            conversationalAiViewModel::resetMessage,
            { link, chatItem ->
                onLinkClicked(link)
                // The caller's handler runs first, then the view model gets the link together with
                // its chat item.
                conversationalAiViewModel.onLinkClicked(link, chatItem)
            },
            onLinkClicked,
            remember(followAffordanceHideThreshold) {
                {
                    // Remembered against the state object so the same lambda instance is passed on
                    // every recomposition.
                    followAffordanceHideThreshold.value = false
                }
            }
        )
        MessageTextFieldCard(
            followLatest.value,
            conversationalAIManager.config.inputFieldPlaceholder,
            conversationalAIManager.drawables.sendIcon,
            uiState.followUpQuestions,
            { text ->
                followAffordanceHideThreshold.value = true
                shouldHideFollowOnScroll.value = false
                conversationalAiViewModel.sendMessage(text)
            },
            { question, questionId ->
                followAffordanceHideThreshold.value = true
                shouldHideFollowOnScroll.value = false
                conversationalAiViewModel.sendFollowUpQuestion(question, questionId)
            }
        )
    }
}
