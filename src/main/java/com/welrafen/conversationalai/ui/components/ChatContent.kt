/*
 * Renders a chat screen state's component list as a scrolling lazy column and draws each component
 * with the composable for its subtype. ChatContent derives per-render data (the streaming query
 * and message, gray-area positions, inline follow-up indexes) and runs effects. These effects jump
 * to a newly sent question, animate to a before-question ad, and emit scroll-started and
 * scroll-ended events once per answer from drag interactions. Every item writes its measured
 * height into a shared map. ChatContent then reads that map to size a trailing placeholder spacer.
 * RenderUIComponents picks each item's alignment and composable and turns widget callbacks into
 * ChatContentClickEvents.
 */
package com.welrafen.conversationalai.ui.components

import android.util.Log
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.PresentationStyle
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalai.ui.utils.ChatViewport
import com.welrafen.conversationalai.ui.utils.localChatViewport
import com.welrafen.conversationalai.ui.utils.trackScreenScrolls
import com.welrafen.conversationalaicore.chat.ButtonState
import com.welrafen.conversationalaicore.chat.ChatScreenState
import com.welrafen.conversationalaicore.datasource.AIProviderType
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.CoreAdsPlacement
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.Reference
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.ConversationalAISettings

/**
 * Key of the trailing placeholder spacer; isAtEndOfCurrentAnswer checks for it so the spacer is
 * never taken as the end of an answer.
 */
const val key_answer_placeholder = "answer_placeholder"

/**
 * The caller owns lazyListState. bottomPaddingDp both pads the list (plus 48dp) and is subtracted
 * from measured heights when sizing the placeholder. suppressAutoScroll only blocks the jump to a
 * new user message, not the ad scroll. expandedStates is keyed by component uuid.
 */
@Composable
fun ChatScreenState.ChatContent(
    lazyListState: LazyListState,
    bottomPaddingDp: Int,
    aiSearchPresentationConfig: AiSearchPresentationConfig,
    suppressAutoScroll: Boolean = false,
    expandedStates: Map<String, Boolean> = emptyMap(),
    onExpandToggle: (uuid: String, grayArea: Boolean) -> Unit = { _, _ -> },
    chatContentClickEvents: (ChatContentClickEvents) -> Unit
) {
    // Read from global settings on every composition; with LangGraph, neither auto-scroll runs
    // while exactly one user message exists.
    val isLangGraphProvider = ConversationalAISettings.currentAIProvider == AIProviderType.LANGGRAPH
    // Saved with no keys, so the style seen on first composition is kept even if a later config
    // has a different style.
    val isFullScreen = rememberSaveable { aiSearchPresentationConfig.presentationStyle is PresentationStyle.FullScreen }
    // Saveable, so an ad already scrolled to is not scrolled to again after the state is restored.
    val lastScrolledAdUuid = rememberSaveable { mutableStateOf<String?>(null) }
    // Set by any drag start or stop and cleared only when a new user message becomes the last
    // item; while set, the ad auto-scroll is skipped.
    val userHasManuallyScrolled = remember { mutableStateOf(false) }
    // Answer id that was current at the last drag start or stop, or null after a cancelled drag;
    // the scroll events fire only when it equals the current answer id.
    val lastManuallyScrolledReplyToId = remember { mutableStateOf<String?>(null) }
    // Pixel heights by component uuid, filled by each item's onGloballyPositioned; entries are
    // only overwritten, never removed here.
    val itemHeights = remember { mutableStateMapOf<String, Int>() }
    // Height in pixels of the outer Box, the divisor when the placeholder's share of the viewport
    // is computed.
    val viewportHeight = remember { mutableIntStateOf(0) }
    // Cached heights of the latest user message, typing indicator and stop-generating card, kept
    // while the placeholder shows and zeroed when it goes.
    val userMsgHeight = remember { mutableIntStateOf(0) }
    val typingHeight = remember { mutableIntStateOf(0) }
    val stopGeneratingHeight = remember { mutableIntStateOf(0) }
    // Converted to pixels so it can be subtracted from measured item heights.
    val bottomPaddingPx = with(LocalDensity.current) { bottomPaddingDp.dp.roundToPx() }

    // Non-null only while the button is StopStreaming: the queryId of the latest user message,
    // with a blank id mapped to null. Items whose replyToId equals it animate.
    val streamingQueryId = when {
        buttonState is ButtonState.StopStreaming -> chatComponents.lastOrNull {
            it is UIComponent.UserMessageComponent
        }?.let { (it as UIComponent.UserMessageComponent).queryId }?.takeIf { it.isNotBlank() }
        else -> null
    }

    // Latest answer, either a plain AI message or a drug monograph.
    val lastAiMessage = chatComponents.lastOrNull {
        it is UIComponent.AiMessageComponent || it is UIComponent.DrugMonographComponent
    }
    // Blank reply ids become null, so the scroll-event effects return early for them.
    val currentAnswerReplyToId: String? = when (lastAiMessage) {
        is UIComponent.AiMessageComponent -> lastAiMessage.replyToId
        is UIComponent.DrugMonographComponent -> lastAiMessage.replyToId
        else -> null
    }?.takeIf { it.isNotBlank() }
    // Answer ids for which the start and end events already fired; comparing against them makes
    // each event fire at most once per answer.
    var scrollStartFiredReplyToId by remember { mutableStateOf<String?>(null) }
    var scrollEndFiredReplyToId by remember { mutableStateOf<String?>(null) }

    // Lets the drag collector, started once with key Unit, read the current answer id without
    // restarting.
    val latestAnswerReplyToId by rememberUpdatedState(newValue = currentAnswerReplyToId)

    val theme = MaterialTheme

    val isDarkTheme = isSystemInDarkTheme()
    // The color scheme's hash stands in for its identity in the theme key.
    val colorSchemeKey = theme.colorScheme.hashCode()

    // Appended to every item key, so a dark-mode or color-scheme change gives all items new keys
    // and their remembered state, including measured heights, starts fresh. A value looks like
    // "true_" followed by the hash.
    val themeKey by remember(isDarkTheme, colorSchemeKey) {
        derivedStateOf { "${isDarkTheme}_$colorSchemeKey" }
    }

    // Uuid of the latest answer item only while streaming; RenderUIComponents gets isStreaming =
    // true just for it.
    val streamingMessageUuid = chatComponents.lastOrNull {
        it is UIComponent.AiMessageComponent || it is UIComponent.DrugMonographComponent
    }?.uuid?.takeIf { buttonState is ButtonState.StopStreaming }

    // Position of each gray area within its answer; the total is unknown while that answer still streams
    val totalGrayAreaPositions = remember(chatComponents, streamingMessageUuid) {
        // Non-blank gray areas are grouped by replyToId and keep list order. Positions start at 1.
        // For three gray areas under a finished answer the pairs are (1,3), (2,3) and (3,3); while
        // that answer streams they are (1,null), (2,null) and (3,null). Blank ones are left out,
        // so they take no position, matching RenderUIComponents, which does not draw them.
        chatComponents
            .filterIsInstance<UIComponent.GrayAreaComponent>()
            .filter { it.module.content.isNotBlank() }
            .groupBy { it.replyToId }
            .flatMap { (replyToId, indexedList) ->
                val isStreaming = chatComponents.any {
                    // Only a plain AI message with the streaming uuid marks a group as streaming;
                    // a streaming drug monograph does not.
                    it is UIComponent.AiMessageComponent &&
                            it.replyToId == replyToId &&
                            it.uuid == streamingMessageUuid
                }
                indexedList.mapIndexed { index, component ->
                    val position = index + 1
                    val total = if (isStreaming) null else indexedList.size
                    component.uuid to Pair(position, total)
                }
            }
            .toMap()
    }

    // Zero-based index of each inline follow-up within its replyToId, in list order. Blank
    // questions keep their slot in the numbering even though RenderUIComponents draws nothing for
    // them.
    val inlineFollowUpIndexMap = remember(chatComponents) {
        chatComponents
            .filterIsInstance<UIComponent.InLineFollowUpQuestionComponent>()
            .groupBy { it.replyToId }
            .flatMap { (_, indexedList) ->
                indexedList.mapIndexed { index, component ->
                    component.uuid to index
                }
            }
            .toMap()
    }

    // Derived from layout info, so it updates on scroll and layout without recomposing the whole
    // screen.
    val isAtEndOfCurrentAnswer by remember {
        derivedStateOf {
            val layoutInfo = lazyListState.layoutInfo
            // An empty viewport counts as not at the end.
            val lastItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            // While the placeholder is in the list it is the last item, so the end of the answer
            // is reported only after the placeholder is gone.
            if (lastItem.key == key_answer_placeholder) return@derivedStateOf false
            val isLastIndex = lastItem.index == layoutInfo.totalItemsCount - 1
            val bottomEdge = lastItem.offset + lastItem.size
            // The last list item must be fully visible: with viewportEndOffset 1000, an item at
            // offset 700 with size 280 ends at 980 and counts; at size 320 it ends at 1020 and
            // does not.
            isLastIndex && bottomEdge <= layoutInfo.viewportEndOffset
        }
    }

    // Created once; listState is reassigned on every composition to follow the current state, and
    // coordinates come from the Box below, before descendants read it through localChatViewport.
    val chatViewport = remember { ChatViewport() }
    chatViewport.listState = lazyListState

    // Keyed on the last item's uuid, so it reruns whenever a different component becomes last.
    LaunchedEffect(chatComponents.lastOrNull()?.uuid) {
        if(chatComponents.isEmpty() || suppressAutoScroll) return@LaunchedEffect
        try {
            if (isLangGraphProvider && chatComponents.count { it is UIComponent.UserMessageComponent } == 1) return@LaunchedEffect
            // Only a newly appended user message triggers this. The manual-scroll flag is reset
            // and the list jumps without animation so the question sits at the top. The
            // placeholder below gives it room. Here the index found is always the last one.
            if (chatComponents.lastOrNull() is UIComponent.UserMessageComponent) {
                userHasManuallyScrolled.value = false
                val lastUserMsgIndex = chatComponents.indexOfLast { it is UIComponent.UserMessageComponent }
                lazyListState.scrollToItem(lastUserMsgIndex)
            }
        } catch (e: Exception) {
            // Scroll failures are logged and not rethrown.
            Log.e("ChatScreen", "ChatContent: Exception occurred while scrolling to the bottom: ${e.message}")
        }
    }

    LaunchedEffect(Unit) {
        // Only drag gestures reach this collector; programmatic scrolls from the effects here emit
        // no drag interactions, so they never count as manual scrolling.
        lazyListState.interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is DragInteraction.Start -> {
                    userHasManuallyScrolled.value = true
                    lastManuallyScrolledReplyToId.value = latestAnswerReplyToId
                }

                is DragInteraction.Stop -> {
                    userHasManuallyScrolled.value = true
                    lastManuallyScrolledReplyToId.value = latestAnswerReplyToId
                }
                is DragInteraction.Cancel -> { lastManuallyScrolledReplyToId.value = null }
            }
        }
    }

    // Keyed on both ids so it re-checks after a drag or a new answer; it fires OnScrollStarted
    // once when the user dragged during the current answer.
    LaunchedEffect(lastManuallyScrolledReplyToId.value, currentAnswerReplyToId) {
        val replyToId = currentAnswerReplyToId ?: return@LaunchedEffect
        if (lastManuallyScrolledReplyToId.value == replyToId &&
            scrollStartFiredReplyToId != replyToId) {
            scrollStartFiredReplyToId = replyToId
            chatContentClickEvents(ChatContentClickEvents.OnScrollStarted(replyToId = replyToId))
        }
    }

    // Same gate as the start event, plus the list must sit at the end of the answer; the
    // placeholder check keeps this from firing during streaming.
    LaunchedEffect(isAtEndOfCurrentAnswer, lastManuallyScrolledReplyToId.value, currentAnswerReplyToId) {
        val replyToId = currentAnswerReplyToId ?: return@LaunchedEffect
        if (isAtEndOfCurrentAnswer && lastManuallyScrolledReplyToId.value == replyToId &&
            scrollEndFiredReplyToId != replyToId) {
            scrollEndFiredReplyToId = replyToId
            chatContentClickEvents(ChatContentClickEvents.OnScrollEnded(replyToId = replyToId))
        }
    }

    // The latest ad placed before the question; only its uuid drives the ad scroll.
    val beforeQuestionAdUuid = chatComponents.filterIsInstance<UIComponent.AdsComponent>()
        .lastOrNull { it.position == CoreAdsPlacement.BeforeQuestion }?.uuid

    // Each guard returns early in turn: no ad, ad already scrolled to, not streaming, user has
    // dragged, or the LangGraph first question. It also returns if the uuid is missing from the
    // list.
    LaunchedEffect(beforeQuestionAdUuid) {
        val adUuid = beforeQuestionAdUuid ?: return@LaunchedEffect
        if (adUuid == lastScrolledAdUuid.value) return@LaunchedEffect
        if (buttonState !is ButtonState.StopStreaming) return@LaunchedEffect
        if (userHasManuallyScrolled.value) return@LaunchedEffect
        if (isLangGraphProvider && chatComponents.count { it is UIComponent.UserMessageComponent } == 1) return@LaunchedEffect
        val adIndex = chatComponents.indexOfFirst { it.uuid == adUuid }
        if (adIndex < 0) return@LaunchedEffect
        // Recorded before the animation starts, so an animation cancelled midway is not retried
        // for the same ad.
        lastScrolledAdUuid.value = adUuid
        lazyListState.animateScrollToItem(adIndex)
    }


    // Keyboard insets are applied only in full-screen presentation.
    val contentModifier = if (isFullScreen) Modifier.fillMaxSize().imePadding() else Modifier.fillMaxSize()

    // The Box's measured height is the viewport height used for the placeholder, and its
    // coordinates go to the ChatViewport.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { layoutCoordinates ->
                viewportHeight.intValue = layoutCoordinates.size.height
                chatViewport.coordinates = layoutCoordinates
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Descendants reach the viewport through localChatViewport.
        CompositionLocalProvider(localChatViewport provides chatViewport) {
        // trackScreenScrolls reports scrolls as OnVirtualPageView events with their direction.
        LazyColumn(
            modifier = contentModifier
                .trackScreenScrolls(1.5f) { direction -> chatContentClickEvents(ChatContentClickEvents.OnVirtualPageView(direction)) },
            state = lazyListState,
            contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = bottomPaddingDp.dp + 48.dp)
        ) {
            // Keys join uuid and themeKey, so uuids must be unique within chatComponents;
            // duplicate keys make the lazy list throw.
            items(
                items = chatComponents,
                key = { component -> component.uuid + "_" + themeKey },
                contentType = { component -> component }
            ) { component ->
                var itemHeight by remember { mutableIntStateOf(0) }
                // Items missing from the map get position 0 and a null total.
                val grayAreaPosition = totalGrayAreaPositions[component.uuid]
                component.RenderUIComponents(
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        // Measured heights size the answer placeholder below
                        if (coordinates.size.height != itemHeight) {
                            itemHeight = coordinates.size.height
                            itemHeights[component.uuid] = itemHeight
                        }
                    },
                    expandedStates = expandedStates,
                    onExpandToggle = onExpandToggle,
                    chatContentClickEvents = chatContentClickEvents,
                    isStreaming = component.uuid == streamingMessageUuid,
                    streamingReplyToId = streamingQueryId,
                    grayAreaPosition = grayAreaPosition?.first ?: 0,
                    grayAreaTotal = grayAreaPosition?.second,
                    inlineFollowUpIndex = inlineFollowUpIndexMap[component.uuid] ?: 0
                )
            }

            // The placeholder shows while waiting for or streaming an answer: the last item is a
            // question, typing indicator or stop card, or the button is StopStreaming.
            val last = chatComponents.lastOrNull()
            val shouldShowPlaceHolder = last is UIComponent.UserMessageComponent ||
                    last is UIComponent.TypingIndicatorComponent ||
                    last is UIComponent.StopGeneratingComponent ||
                    buttonState is ButtonState.StopStreaming
            if (shouldShowPlaceHolder) {
                // Heights come from the previous layout pass, so the spacer adjusts one frame
                // after those items resize; items not yet measured count as 0.
                chatComponents.lastOrNull { it is UIComponent.UserMessageComponent }?.let {
                    userMsgHeight.intValue = itemHeights[it.uuid] ?: 0
                }
                chatComponents.lastOrNull { it is UIComponent.TypingIndicatorComponent }?.let {
                    typingHeight.intValue = itemHeights[it.uuid] ?: 0
                }
                chatComponents.lastOrNull { it is UIComponent.StopGeneratingComponent }?.let {
                    stopGeneratingHeight.intValue = itemHeights[it.uuid] ?: 0
                }
                // Share of the viewport already taken by the question and progress items
                val spacerPercent = ((userMsgHeight.intValue + typingHeight.intValue + stopGeneratingHeight.intValue - bottomPaddingPx).toDouble() / viewportHeight.intValue * 100).toInt()
                item(key = key_answer_placeholder, contentType = { key_answer_placeholder }) {
                    // With 24 percent the spacer fills 0.76 of the parent height, enough to scroll
                    // the question to the top; the floor of 0 covers items taller than the
                    // viewport.
                    Spacer(modifier = Modifier.fillParentMaxSize((1f - spacerPercent / 100f).coerceAtLeast(0f)))
                }
            } else {
                // Cleared so stale heights do not size the next placeholder.
                userMsgHeight.intValue = 0; typingHeight.intValue = 0; stopGeneratingHeight.intValue = 0
            }
        }
        }
    }
}

/**
 * ChatContent never passes showKeyPoints, so it stays true there; the gray-area and inline
 * follow-up arguments matter only for those subtypes.
 */
@Composable
fun UIComponent.RenderUIComponents(
    modifier: Modifier = Modifier,
    expandedStates: Map<String, Boolean> = emptyMap(),
    onExpandToggle: (uuid: String, grayArea: Boolean) -> Unit = { _, _ -> },
    chatContentClickEvents: (ChatContentClickEvents) -> Unit,
    isStreaming: Boolean = false,
    showKeyPoints: Boolean = true,
    streamingReplyToId: String? = null,
    grayAreaPosition: Int = 0,
    grayAreaTotal: Int? = null,
    inlineFollowUpIndex: Int = 0
) {
    // Full-width blocks such as dividers, references, follow-ups, key points, summaries, ads and
    // monographs are centered; bubbles and the rest start at the left.
    val rowAlignment = when (this) {
        is UIComponent.HorizontalDividerComponent,
        is UIComponent.ReferencesComponent,
        is UIComponent.FollowUpQuestionsComponent,
        is UIComponent.KeyPointsComponent,
        is UIComponent.EarlySummaryComponent,
        is UIComponent.AdsComponent,
        is UIComponent.AdsLabel,
        is UIComponent.DrugMonographComponent -> Alignment.Center
        else -> Alignment.CenterStart
    }

    // The caller's modifier goes on this Box, so the height measured in ChatContent is that of the
    // whole row.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = rowAlignment) {
        // Errors are drawn by wrapping their message in a new AiMessageComponent with hidden
        // feedback, no citations and an empty creation time, and they are never animated.
        when (val component = this@RenderUIComponents) {
            is UIComponent.HorizontalDividerComponent -> {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = DesignConstants.componentPaddingHorizontal,
                            vertical = DesignConstants.contentPaddingVertical / 2
                        ),
                    thickness = DividerDefaults.Thickness,
                    color = MaterialTheme.aiSearchColors.divider
                )
            }
            is UIComponent.ErrorComponent -> UIComponent.AiMessageComponent(component.uuid,
                    component.replyToId,
                    component.message,
                    FeedbackType.Hidden,
                    emptyList(),
                    "")
                .AiMessage(
                chatContentClickEvents,
                isStreaming,
                false
            )
            is UIComponent.AiMessageComponent -> {
                // Animation depends on the reply id matching the streaming query, separately from
                // isStreaming, which only the streaming message's uuid sets.
                val shouldAnimateAi = streamingReplyToId != null && component.replyToId == streamingReplyToId
                component.AiMessage(chatContentClickEvents, isStreaming, shouldAnimateAi)
            }
                is UIComponent.UserMessageComponent -> {
                    // Sending and Sent share one bubble; only SendingFailed gets the bubble that
                    // takes click events.
                    when (component.bubbleType) {
                        BubbleType.Sending,
                        BubbleType.Sent -> {
                            component.SentBubble()
                        }

                        BubbleType.SendingFailed -> {
                            component.SendingFailedBubble(chatContentClickEvents)
                        }
                    }
                }
            is UIComponent.StopGeneratingComponent -> {
                StopGeneratingCard(component, chatContentClickEvents)
            }

            is UIComponent.TypingIndicatorComponent -> component.TypingAnimation()

            is UIComponent.ReferencesComponent -> {
                // References start collapsed. The toggle passes false as the second argument, and
                // the event reports the state being switched to, !canOpen.
                val canOpen = expandedStates[component.uuid] ?: false
                component.ReferencesUiComponent(canOpen,{
                    onExpandToggle(component.uuid, false)
                    chatContentClickEvents(ChatContentClickEvents.OnReferencesExpandToggled(replyToId = component.replyToId, isExpanded = !canOpen))
                }) { aiSearchLink ->
                    when(aiSearchLink){
                        is AiSearchLinkNavigation.ReferenceLink ->{
                            // Link positions start at 1 and event indexes at 0, so position 1
                            // becomes index 0.
                            val index = aiSearchLink.position - 1
                            chatContentClickEvents(ChatContentClickEvents.OnReferenceArticleClicked(replyToId = component.replyToId, index = index, url = aiSearchLink.url))
                        }
                        is AiSearchLinkNavigation.GenericUrl -> chatContentClickEvents(ChatContentClickEvents.OnLinkClicked(navigation = aiSearchLink))
                    }

                }
            }

            is UIComponent.FollowUpQuestionsComponent -> {
                component.FollowUpQuestionUiComponent { question, index ->
                    chatContentClickEvents(ChatContentClickEvents.OnFollowUpQuestionClicked(question = question, index = index, replyToId = component.replyToId))
                }
            }

            is UIComponent.KeyPointsComponent -> {
                // Key points start expanded, unlike references and gray areas, and their toggle
                // passes true as the second argument.
                if (showKeyPoints) {
                    val key = component.uuid
                    val canOpen = expandedStates[key] ?: true

                    component.KeyPointSummary(isExpanded = canOpen, onToggleExpand = {
                        onExpandToggle(key, true)
                    }) { url ->
                        chatContentClickEvents(
                            ChatContentClickEvents.OnLinkClicked(
                                AiSearchLinkNavigation.GenericUrl(url)
                            )
                        )
                    }
                }
            }

            is UIComponent.AdsComponent -> {
                // Each ad lifecycle callback maps to its own event carrying the component.
                component.AdsUiComponent { adCallback ->
                    when (adCallback) {
                        AdsCallback.Loaded -> chatContentClickEvents(ChatContentClickEvents.OnAdsLoaded(component = component))
                        AdsCallback.Failed -> chatContentClickEvents(ChatContentClickEvents.OnAdsFailed(component = component))
                        AdsCallback.Requested -> chatContentClickEvents(ChatContentClickEvents.OnAdsRequested(component = component))
                    }
                }
            }

            is UIComponent.AdsLabel -> component.AdsLabelUiComponent()

            is UIComponent.EarlySummaryComponent -> {
                // Animates under the same rule as AI messages: the reply id must match the
                // streaming query.
                val shouldAnimate = streamingReplyToId != null && component.replyToId == streamingReplyToId
                component.EarlySummaryUiComponent(chatContentClickEvents, shouldAnimate)
            }

            is UIComponent.EndOfAnswerFollowUpQuestionsComponent -> {
                component.EndOfAnswerFollowUpQuestionUiComponent { question, index ->
                    chatContentClickEvents(ChatContentClickEvents.OnFollowUpQuestionClicked(question = question, index = index, replyToId = component.replyToId))
                }
            }

            is UIComponent.GrayAreaComponent -> {
                // Blank gray areas draw nothing, matching their exclusion from the position map.
                if (component.module.content.isNotBlank()) {
                    val canOpen = expandedStates[component.uuid] ?: false
                    val shouldAnimate = streamingReplyToId != null && component.replyToId == streamingReplyToId
                    GrayAreaUiComponent(component = component, chatContentClickEvents, isExpanded = canOpen, isAnswerStreaming = shouldAnimate,
                        onToggleExpand = {
                            onExpandToggle(component.uuid, false)
                            if (!canOpen) {
                                // Read-more is reported only when expanding, with the position and
                                // total from ChatContent.
                                chatContentClickEvents(
                                    ChatContentClickEvents.OnGrayAreaReadMore(
                                        replyToId = component.replyToId,
                                        position = grayAreaPosition,
                                        total = grayAreaTotal
                                    )
                                )
                            }
                        })
                }
            }

            is UIComponent.InLineFollowUpQuestionComponent -> {
                // Blank inline questions draw nothing; the callback's argument is ignored, and the
                // event uses the component's own question and its index from the map.
                if(component.question.isNotBlank()) {
                    component.InLineFollowUpUiComponent { _ ->
                        chatContentClickEvents(
                            ChatContentClickEvents.OnFollowUpQuestionClicked(
                                question = component.question,
                                index = inlineFollowUpIndex,
                                replyToId = component.replyToId,
                                isInline = true
                            )
                        )
                    }
                }
            }


            is UIComponent.ReferenceCountChipComponent -> {
                // Only the reply id is sent when the chip is clicked.
                component.ReferenceChipUiComponent({
                    chatContentClickEvents(ChatContentClickEvents.OnViewFullReferenceClicked(replyToId = component.replyToId))
                })
            }

            is UIComponent.DrugMonographComponent -> {
                // Monographs get the full expand map and toggle callback, so they manage their own
                // expandable parts.
                component.DrugMonographUiComponent(
                    expandedStates = expandedStates,
                    onExpandToggle = onExpandToggle,
                    chatContentClickEvents = chatContentClickEvents,
                )
            }
        }
    }
}

/**
 * Sample conversation with ads, a question, an answer, references and follow-ups.
 */
@Preview
@Composable
private fun PreviewChatContent() {
    val chatComponents = listOf<UIComponent>(
        UIComponent.AdsLabel(uuid = "-1", label = "AI responses are not influenced by ads"),
        UIComponent.AdsComponent(
            uuid = "0",
            replyToId = "",
            frontendRunId = "",
            adsMetrics = CoreAdsMetrics(),
            position = CoreAdsPlacement.BeforeQuestion,
            conversationId = "",
        ),
        UIComponent.UserMessageComponent(uuid = "1", messageContent = "What is the treatment for dengue fever?", bubbleType = BubbleType.Sent, frontendRunId = ""),
        UIComponent.AiMessageComponent(
            uuid = "2",
            replyToId = "1",
            messageContent = "Dengue fever is treated primarily with supportive care. There is no specific antiviral treatment. Key approaches include rest, staying well-hydrated, and taking acetaminophen for fever and pain.",
            feedbackType = FeedbackType.Na,
            citations = emptyList(),
            createdAt = ""
        ),
        UIComponent.HorizontalDividerComponent(),
        UIComponent.ReferencesComponent(replyToId = "2", references = listOf(Reference(citationNumber = "1", sourceDetails = "WHO Technical Report 2020.", sourceUrl = "https://www.example.com/source", titleChunk = "Dengue: Treatment and Management Guidelines")),),
        UIComponent.HorizontalDividerComponent(),
        UIComponent.AdsComponent(
            replyToId = "",
            frontendRunId = "",
            adsMetrics = CoreAdsMetrics(),
            position = CoreAdsPlacement.BeforeQuestion,
            conversationId = "",
        ),
        UIComponent.HorizontalDividerComponent(),
        UIComponent.FollowUpQuestionsComponent(replyToId = "2", questions = listOf("How can I prevent dengue?", "What are the warning signs of severe dengue?")),
    )

    // With SendButton nothing streams, and the last item is a follow-up block, so no placeholder
    // is added.
    val chatState = ChatScreenState(chatComponents, emptyList(), true, ButtonState.SendButton)
    val lazyListState = rememberLazyListState()
    val aiSearchPresentationConfig = AiSearchPresentationConfig(
        presentationStyle = PresentationStyle.BottomSheet(gaEventName = "preview"),
        "AI Search",
        "Ask a question...",
        emptyList(),
        disclaimerText = "This AI tool is intended for educational purposes only. **Do not enter patient-identifying information.** Always consult official clinical guidelines for diagnosis or treatment.",
        disclaimerUrl = "[Example AI Disclaimer](https://disclaimer.example/public/ai_search-disclaimer)"
    )

    // Zero bottom padding and a no-op event handler.
    chatState.ChatContent(lazyListState, 0, aiSearchPresentationConfig) {}
}
