/*
 * Renders the AI chat screen: a Scaffold whose top bar depends on the presentation style, a
 * loading indicator until history is fetched, and then the conversation list with a bottom input
 * card, a feedback sheet and a disclaimer sheet. User actions go down into
 * ConversationalAIChatViewModel, either as ConversationalAIEvent values or as direct method calls.
 * Navigation-type actions go up to the host through the chatScreenClickEvents callback.
 * ChatScreenLifecycleComponent ties lifecycle events to the view model: ON_CREATE marks the
 * session active and hands over the delegates, and the first handled ON_RESUME starts a chat or
 * fetches history according to the launch type. The input card's measured height flows back up so
 * that the list and the snack bars stay clear of it.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.InMemorySessionManager
import com.welrafen.conversationalai.data.PresentationStyle
import com.welrafen.conversationalai.data.QueryContextConfig
import com.welrafen.conversationalai.data.toQueryContext
import com.welrafen.conversationalai.delegates.ConversationalAIAdsDelegate
import com.welrafen.conversationalai.ui.components.AppBar
import com.welrafen.conversationalai.ui.components.BottomSheetAppBar
import com.welrafen.conversationalai.ui.components.ChatContent
import com.welrafen.conversationalai.ui.components.ChatContentClickEvents
import com.welrafen.conversationalai.ui.components.ChatScreenBottomInputCard
import com.welrafen.conversationalai.ui.components.ChatScreenLoading
import com.welrafen.conversationalai.ui.components.DisclaimerBottomSheet
import com.welrafen.conversationalai.ui.components.FeedbackBottomSheet
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.navigation.AppBarClickEvents
import com.welrafen.conversationalai.ui.navigation.ChatScreenLaunchType
import com.welrafen.conversationalai.ui.navigation.Screens
import com.welrafen.conversationalai.ui.utils.ComposableLifecycle
import com.welrafen.conversationalai.ui.utils.rememberKeyboardController
import com.welrafen.conversationalai.viewmodel.ConversationalAIChatViewModel
import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.chat.ButtonState
import com.welrafen.conversationalaicore.chat.ChatScreenState
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.PdqAdsMetrics
import com.welrafen.conversationalaicore.models.UIComponent

import kotlinx.coroutines.launch

/**
 * Hosts the whole chat screen. It reads view model state, reports host-level actions through
 * chatScreenClickEvents, and composes the lifecycle component last, outside the Scaffold, so that
 * lifecycle handling does not depend on whether the conversation or the loading view is showing.
 */
@Composable
fun ChatScreen(
    conversationalAiChatViewModel: ConversationalAIChatViewModel = viewModel(),
    launchType: ChatScreenLaunchType,
    aiSearchPresentationConfig: AiSearchPresentationConfig,
    omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate?,
    gaAnalyticsDelegate: ConversationalAIGAAnalyticsDelegate?,
    adsDelegate: ConversationalAIAdsDelegate?,
    chatScreenClickEvents: (ChatScreenClickEvents) -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates that arrive in the background are picked up on return.
    val uiState by conversationalAiChatViewModel.uiState.collectAsStateWithLifecycle()
    val isDeviceConnected by conversationalAiChatViewModel.isDeviceConnected.collectAsStateWithLifecycle()
    // Only used to resolve the snack bar's string resources.
    val context = LocalContext.current
    // Remembered so the same host state survives recompositions; the SnackbarHost further down
    // observes it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Height of the bottom input card in dp, used to keep snack bars above it.
    var bottomInset by remember { mutableIntStateOf(0) }

    // The effect restarts whenever connectivity flips. showSnackbar with Indefinite duration
    // suspends until the user dismisses it. When the device reconnects, the old coroutine is
    // cancelled, and that cancellation removes the still-visible no-connection snack bar. No snack
    // bar is shown for the connected state.
    LaunchedEffect(isDeviceConnected) {
        if (!isDeviceConnected) {
            snackbarHostState.showSnackbar(
                context.getString(R.string.conversational_ai_no_connection),
                context.getString(R.string.conversational_ai_dismiss),
                duration = SnackbarDuration.Indefinite
            )
        }
    }
    // The top bar is chosen per presentation style. Each style forwards only the app bar events it
    // supports and ignores the rest through else.
    Scaffold(
        topBar = {
            when (aiSearchPresentationConfig.presentationStyle) {
                is PresentationStyle.FullScreen -> {
                    // In the full-screen style, back, new chat, chat threads and download are all
                    // handled. Download is the only one of these that stays entirely inside the
                    // view model and does not notify the host.
                    AppBar(
                        Screens.ChatScreen(),
                        aiSearchPresentationConfig.appbarTitle,
                    ) { appBarClickEvents ->
                        when (appBarClickEvents) {
                            is AppBarClickEvents.OnBackButtonClicked -> chatScreenClickEvents(ChatScreenClickEvents.OnBackButtonClicked)
                            is AppBarClickEvents.OnNewChatButtonClicked -> {
                                // The view model resets the conversation first, and the host is
                                // told afterwards. The same two-step order is used in the
                                // bottom-sheet bar and in the emblem's onNewChatClicked.
                                conversationalAiChatViewModel.onEvent(ConversationalAIEvent.StartNewConversation())
                                chatScreenClickEvents(ChatScreenClickEvents.OnNewChatButtonClicked)
                            }

                            is AppBarClickEvents.OnChatThreadsButtonClicked -> chatScreenClickEvents(ChatScreenClickEvents.OnOpenChatThreads)
                            is AppBarClickEvents.OnDownloadButtonClicked -> conversationalAiChatViewModel.onEvent(
                                ConversationalAIEvent.DownloadConversation()
                            )
                            else -> Unit
                        }
                    }
                }

                is PresentationStyle.BottomSheet -> {
                    // In the bottom-sheet style, close replaces back, and any download click falls
                    // through to else, so it does nothing here.
                    BottomSheetAppBar(
                        aiSearchPresentationConfig.appbarTitle,
                    ) { appBarClickEvents ->
                        when (appBarClickEvents) {
                            is AppBarClickEvents.OnCloseModalButtonClicked -> chatScreenClickEvents(
                                ChatScreenClickEvents.OnCloseModalButtonClicked
                            )
                            is AppBarClickEvents.OnNewChatButtonClicked -> {
                                conversationalAiChatViewModel.onEvent(ConversationalAIEvent.StartNewConversation())
                                chatScreenClickEvents(ChatScreenClickEvents.OnNewChatButtonClicked)
                            }
                            is AppBarClickEvents.OnChatThreadsButtonClicked -> chatScreenClickEvents(
                                ChatScreenClickEvents.OnOpenChatThreads
                            )
                            else -> Unit
                        }
                    }
                }
            }
        },
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // rememberSaveable keeps the flag across configuration changes. It starts true only
            // for ThreadSession launches, so an opened thread is not auto-scrolled. It becomes
            // false once Conversation calls onAutoScrollConsumed, for example on send, resend or a
            // follow-up click.
            var suppressAutoScroll by rememberSaveable {
                mutableStateOf(launchType is ChatScreenLaunchType.ThreadSession)
            }
            // Until the view model reports isHistoryFetched, only the loading view is shown.
            // Conversation, and therefore its list state, is first created when this turns true.
            if (uiState.isHistoryFetched) {
                uiState.Conversation(
                    aiSearchPresentationConfig = aiSearchPresentationConfig,
                    conversationalAiChatViewModel = conversationalAiChatViewModel,
                    suppressAutoScroll = suppressAutoScroll,
                    onAutoScrollConsumed = { suppressAutoScroll = false },
                    onLinkClicked = { navigation ->
                        chatScreenClickEvents(ChatScreenClickEvents.OnUrlNavigationRequested(navigation))
                    },
                    onNewChatClicked = {
                        conversationalAiChatViewModel.onEvent(ConversationalAIEvent.StartNewConversation())
                        chatScreenClickEvents(ChatScreenClickEvents.OnNewChatButtonClicked)
                    },
                    inputCardHeightDp = bottomInset
                ) { bottomInset = it }
            } else {
                // While loading, nothing reports the input card height, so bottomInset keeps its
                // last value, which is 0 on a fresh screen.
                ChatScreenLoading()
            }

            // Placed after the content in the Box so it draws on top. imePadding lifts it above
            // the keyboard, and bottomInset lifts it above the input card. For example, a reported
            // height of 90 gives 90.dp of bottom padding.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .imePadding()
                    .padding(bottom = bottomInset.dp)
            )
        }
    }

    // Read here, during composition, so the lifecycle component can report a dark or light screen
    // state on resume.
    val isInDarkTheme = isSystemInDarkTheme()

    // Called outside the Scaffold, so its lifecycle handling runs whether history is loaded or
    // not.
    ChatScreenLifecycleComponent(
        conversationalAiChatViewModel,
        omnitureAnalyticsDelegate,
        gaAnalyticsDelegate,
        adsDelegate,
        aiSearchPresentationConfig.presentationStyle,
        launchType,
        isInDarkTheme
    )

}

/**
 * Connects the host lifecycle to the view model. Only ON_CREATE and ON_RESUME cause work; every
 * other event falls into the empty else branch.
 */
@Composable
fun ChatScreenLifecycleComponent(
    conversationalAiChatViewModel: ConversationalAIChatViewModel,
    omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate?,
    gaAnalyticsDelegate: ConversationalAIGAAnalyticsDelegate?,
    adsDelegate: ConversationalAIAdsDelegate?,
    presentationStyle: PresentationStyle,
    launchType: ChatScreenLaunchType,
    isDarkTheme: Boolean
) {
    // rememberSaveable keeps the launch action from running again on later resumes or after a
    // configuration change. Without it, every ON_RESUME would start a new conversation or refetch
    // history.
    var launchHandled by rememberSaveable { mutableStateOf(false) }
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // Marks the shared in-memory session as active before the view model is set up.
                InMemorySessionManager.isUserSessionActive = true

                if (launchType is ChatScreenLaunchType.NewChatSession) {
                    // Only a fresh chat launch discards stored draft inputs; existing and thread
                    // sessions keep them.
                    InMemorySessionManager.invalidateDraftInputs()
                }
                // Passes the nullable analytics and ads delegates along with the style's GA event
                // name. This happens on every ON_CREATE, including after recreation.
                conversationalAiChatViewModel.onCreate(
                    omnitureAnalyticsDelegate,
                    gaAnalyticsDelegate,
                    adsDelegate,
                    presentationStyle.gaEventName
                )
            }

            // The steps run in a fixed order: the query source is set, then onResume runs, then
            // the theme event is sent, and only then is the launch action dispatched.
            Lifecycle.Event.ON_RESUME -> {
                // The query source is set only once, and only for new chats, before onResume runs.
                // A later resume leaves whatever source the chat has set since then untouched.
                if (!launchHandled && launchType is ChatScreenLaunchType.NewChatSession) {
                    conversationalAiChatViewModel.setQuerySource(launchType.querySource)
                }

                // Runs on every resume, whether or not the launch has already been handled.
                conversationalAiChatViewModel.onResume()

                // The theme is resolved to a SolraRen state each time, so returning after a system
                // theme change reports the current theme. For example, dark mode gives DARK.
                val csScreenState = if (isDarkTheme) {
                    SolraRenScreenState.DARK
                } else {
                    SolraRenScreenState.LIGHT
                }
                // Sent on every resume, not just the first.
                conversationalAiChatViewModel.sendSolraRenEvent(csScreenState)

                // The flag is set before the event is dispatched, so a re-entrant resume cannot
                // dispatch the launch event a second time.
                if (!launchHandled) {
                    launchHandled = true
                    when (launchType) {
                        is ChatScreenLaunchType.NewChatSession -> {
                            // The launch source supplies the query text. promptId is filled only
                            // for AiHubInitialPrompts sources. queryContext is null when the style
                            // has no queryContextConfig. PdqAdsMetrics is built only for
                            // UniversalLink and DeepLink, with the first two fields null and
                            // leadConceptId in the third; every other source sends null.
                            val source = launchType.querySource
                            // A StartNewConversation that carries the launch query, unlike the
                            // bare one the new chat buttons send.
                            conversationalAiChatViewModel.onEvent(
                                ConversationalAIEvent.StartNewConversation(
                                    query = source.text,
                                    promptId = (source as? com.welrafen.conversationalai.data.QuerySource.AiHubInitialPrompts)?.promptId,
                                    queryContext = presentationStyle.queryContextConfig?.let { config: QueryContextConfig ->
                                        config.toQueryContext()
                                    },
                                    pdqAdsMetrics = when (source) {
                                        is com.welrafen.conversationalai.data.QuerySource.UniversalLink -> PdqAdsMetrics(
                                            null,
                                            null,
                                            source.leadConceptId,
                                        )
                                        is com.welrafen.conversationalai.data.QuerySource.DeepLink -> PdqAdsMetrics(
                                            null,
                                            null,
                                            source.leadConceptId,
                                        )
                                        else -> null
                                    }
                                )
                            )
                        }
                        is ChatScreenLaunchType.ExistingChatSession -> {
                            // With no conversation id, the view model decides which history to
                            // load.
                            conversationalAiChatViewModel.onEvent(
                                ConversationalAIEvent.FetchHistory()
                            )
                        }

                        is ChatScreenLaunchType.ThreadSession -> {
                            // Loads the specific thread the user picked, using its conversationId.
                            conversationalAiChatViewModel.onEvent(
                                ConversationalAIEvent.FetchHistory(
                                    conversationId = launchType.conversationId
                                )
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }
}

/**
 * Draws one loaded conversation from this ChatScreenState's chatComponents and buttonState. It
 * routes every ChatContent click to the view model, to onLinkClicked, or to local sheet state, and
 * it reports the input card's height through onInputCardHeightChanged.
 */
@Composable
fun ChatScreenState.Conversation(
    aiSearchPresentationConfig: AiSearchPresentationConfig,
    conversationalAiChatViewModel: ConversationalAIChatViewModel,
    suppressAutoScroll: Boolean = false,
    onAutoScrollConsumed: () -> Unit = {},
    onLinkClicked: (AiSearchLinkNavigation) -> Unit = {},
    onNewChatClicked: () -> Unit = {},
    inputCardHeightDp: Int = 0,
    onInputCardHeightChanged: (Int) -> Unit = {}
) {
    // Used to turn the input card's measured pixel height into dp.
    val density = LocalDensity.current
    // This scope runs the scrollToItem calls, which are suspend functions and cannot be made
    // directly from the click callbacks.
    val scope = rememberCoroutineScope()
    // The controller may be null, so every hide call is null-safe.
    val keyboardController = rememberKeyboardController()
    val focusManager = LocalFocusManager.current
    // rememberLazyListState saves its own state, so this initial index applies only the first
    // time. Without suppression the list opens at the middle component, for example index 5 of 10
    // components. With suppression, as in a thread launch, it opens at index 0.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = if (suppressAutoScroll) 0 else chatComponents.size / 2
    )

    // Plain remember: an open feedback sheet and its pending uuid are lost on recreation. The
    // disclaimer flag below uses rememberSaveable and survives.
    var feedbackVisible by remember { mutableStateOf(false) }
    // Holds the uuid of the disliked answer while the feedback sheet is open. The sheet's callback
    // reads it and then clears it.
    var pendingFeedbackMessageUuid by remember { mutableStateOf<String?>(null) }
    // Saveable, so an open disclaimer sheet reopens after a configuration change.
    var showDisclaimerSheet by rememberSaveable { mutableStateOf(false) }

    // A map keyed by component uuid. A missing key means the view model has no recorded state, and
    // onExpandToggle then falls back to the isExpanded value it was given.
    val componentExpandedStates by conversationalAiChatViewModel.componentExpandedStates.collectAsStateWithLifecycle()

    // Store scroll positions for each gray area component (index, offset)
    val componentScrollPositions = remember { mutableStateMapOf<String, Pair<Int, Int>>() }

    // Stacks the chat content, the bottom input card, the feedback sheet and the disclaimer sheet
    // in drawing order. The input card's send records a ChatOrganicQuery source and then submits
    // the text with this style's query context. Its stop button sends StopStreaming. Its
    // disclaimer link opens the saveable disclaimer sheet. Each of these first hides the keyboard
    // and clears focus.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Main chat content
        Box(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
        ) {
            // bottomPaddingDp is the input card height, so the last items can scroll out from
            // under the card. Expand toggles are handled inline; every other interaction arrives
            // as a ChatContentClickEvents value in the trailing lambda.
            ChatContent(
                lazyListState = listState,
                bottomPaddingDp = inputCardHeightDp,
                aiSearchPresentationConfig = aiSearchPresentationConfig,
                suppressAutoScroll = suppressAutoScroll,
                expandedStates = componentExpandedStates,
                onExpandToggle = { position, isExpanded ->
                    // Check whether a gray area component has this uuid
                    val isGrayArea = chatComponents.any { it.uuid == position && it is UIComponent.GrayAreaComponent }
                    val currentExpandedState = componentExpandedStates[position] ?: isExpanded

                    // Save the current scroll position before EXPANDING, so it can be restored on collapse
                    if (isGrayArea && !currentExpandedState) {
                        // This only runs before a gray area expands, meaning the current state is
                        // false. For example, if the list sits at item 4 with offset 120, the pair
                        // (4, 120) is stored under the component's uuid.
                        val firstVisibleIndex = listState.firstVisibleItemIndex
                        val firstVisibleOffset = listState.firstVisibleItemScrollOffset
                        componentScrollPositions[position] = firstVisibleIndex to firstVisibleOffset
                    }

                    conversationalAiChatViewModel.toggleComponentExpanded(position, isExpanded)

                    // Restore the saved scroll position when COLLAPSING
                    if (isGrayArea && currentExpandedState) {
                        // On collapse, the saved pair is restored after the view model toggle
                        // call. The entry is never removed, so the next expand overwrites it. If
                        // no position was saved, the list stays where it is.
                        val savedPosition = componentScrollPositions[position]
                        if (savedPosition != null) {
                            // The scroll is launched, so it runs after the current click handling
                            // rather than in the middle of it.
                            scope.launch {
                                listState.scrollToItem(
                                    index = savedPosition.first,
                                    scrollOffset = savedPosition.second
                                )
                            }
                        }
                    }
                }
            ) { event ->
                when (event) {
                    is ChatContentClickEvents.OnAnswerLiked -> {
                        // The previous feedback type is stored before the new feedback is
                        // submitted. A like submits Good right away, with no sheet.
                        conversationalAiChatViewModel.previousFeedbackType = event.currentFeedbackType
                        conversationalAiChatViewModel.onEvent(
                            ConversationalAIEvent.SubmitFeedback(
                                uuid = event.uuid,
                                feedbackType = FeedbackType.Good
                            )
                        )
                    }

                    is ChatContentClickEvents.OnAnswerDisLiked -> {
                        // Unlike a like, a dislike does not submit anything yet. It records the
                        // previous type, notifies the view model, and opens the feedback sheet.
                        // Bad is submitted only when the sheet returns a selection.
                        conversationalAiChatViewModel.previousFeedbackType = event.currentFeedbackType
                        conversationalAiChatViewModel.onDislikeClicked(event.replyToId)
                        // Saved so the sheet callback knows which answer the Bad feedback belongs
                        // to.
                        pendingFeedbackMessageUuid = event.uuid
                        feedbackVisible = true
                    }

                    is ChatContentClickEvents.OnCopyClicked -> {
                        // Both the content event and a separate copy notification go to the view
                        // model, in that order.
                        conversationalAiChatViewModel.onEvent(ConversationalAIEvent.CopyContent(event.replyToId))
                        conversationalAiChatViewModel.onCopyClicked(event.replyToId)
                    }

                    is ChatContentClickEvents.OnShareClicked -> {
                        // Sharing is handled entirely as a view model event.
                        conversationalAiChatViewModel.onEvent(ConversationalAIEvent.ShareContent(event.replyToId))
                    }

                    is ChatContentClickEvents.OnLinkClicked -> {
                        // Keyboard and focus are cleared before any outward navigation. The same
                        // pattern is used for citation, reference and monograph call-to-action
                        // links.
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        onLinkClicked(event.navigation)
                        // The view model is told about the URL after the host has been asked to
                        // navigate.
                        conversationalAiChatViewModel.onLinkClicked(event.navigation.url)
                    }

                    is ChatContentClickEvents.OnCitationTooltipOpened -> {
                        // Only reported to the view model; the UI state here does not change.
                        conversationalAiChatViewModel.onCitationTooltipOpened(event.replyToId)
                    }

                    is ChatContentClickEvents.OnCitationArticleClicked -> {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        // A citation's raw URL is wrapped as a GenericUrl, so the host handles it
                        // like any other link.
                        onLinkClicked(AiSearchLinkNavigation.GenericUrl(event.url))
                        conversationalAiChatViewModel.onCitationArticleClicked(event.replyToId, event.index, event.url)
                    }

                    is ChatContentClickEvents.OnReferencesExpandToggled -> {
                        // Reported together with the new expanded flag.
                        conversationalAiChatViewModel.onReferencesExpandToggled(event.replyToId, event.isExpanded)
                    }

                    is ChatContentClickEvents.OnReferenceArticleClicked -> {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        onLinkClicked(AiSearchLinkNavigation.GenericUrl(event.url))
                        // Same flow as a citation click, with a separate view model call for
                        // references.
                        conversationalAiChatViewModel.onReferenceArticleClicked(event.replyToId, event.index, event.url)
                    }

                    is ChatContentClickEvents.OnViewFullReferenceClicked -> {
                        // Expand the references component for this message and scroll to it
                        val referencesComponent = chatComponents.firstOrNull {
                            // Picks the first ReferencesComponent that replies to the same
                            // message. If there is none, the click does nothing.
                            it is UIComponent.ReferencesComponent && it.replyToId == event.replyToId
                        }
                        referencesComponent?.let { component ->
                            conversationalAiChatViewModel.setComponentExpanded(component.uuid, true)
                            // Find the index of this component after expanding
                            val componentIndex = chatComponents.indexOfFirst { it.uuid == component.uuid }
                            // The index is looked up in chatComponents as they are now. If the
                            // uuid is not found, the result is -1, and no scroll happens.
                            if (componentIndex >= 0) {
                                scope.launch {
                                    // Scrolls so that the references item is at the top of the
                                    // list.
                                    listState.scrollToItem(componentIndex)
                                }
                            }
                        }
                    }

                    is ChatContentClickEvents.OnResendMessageClicked -> {
                        // Clears suppression so the resent answer is no longer held back from
                        // auto-scrolling.
                        onAutoScrollConsumed()
                        conversationalAiChatViewModel.onEvent(
                            ConversationalAIEvent.ResendQuery(
                                uuid = event.uuid,
                                queryContext = aiSearchPresentationConfig.presentationStyle.queryContextConfig?.let { config ->
                                    config.toQueryContext()
                                }
                            )
                        )
                    }

                    is ChatContentClickEvents.OnStopGeneratingClicked -> {
                        // Sends both the response uuid and the id of the sent bubble it belongs
                        // to.
                        conversationalAiChatViewModel.onEvent(
                            ConversationalAIEvent.StopGenerating(
                                uuid = event.uuid,
                                sentMessageBubbleComponentId = event.sentMessageBubbleComponentId
                            )
                        )
                    }

                    is ChatContentClickEvents.OnVirtualPageView -> {
                        // Uses this receiver's own isHistoryFetched flag before reporting a
                        // virtual page view.
                        if (this@Conversation.isHistoryFetched) {
                            conversationalAiChatViewModel.onVirtualPageView(event.direction)
                        }
                    }

                    is ChatContentClickEvents.OnScrollStarted -> {
                        // Scroll start and scroll end are reported separately, each with the reply
                        // id.
                        conversationalAiChatViewModel.onScrollStarted(event.replyToId)
                    }

                    is ChatContentClickEvents.OnScrollEnded -> {
                        conversationalAiChatViewModel.onScrollEnded(event.replyToId)
                    }

                    is ChatContentClickEvents.OnFollowUpQuestionClicked -> {
                        // Suppression and keyboard focus are always cleared, even when the
                        // question is not sent.
                        onAutoScrollConsumed()
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        // The follow-up is only submitted while the input shows a send button. In
                        // any other button state, the click only clears the keyboard and the
                        // suppression flag.
                        if (buttonState is ButtonState.SendButton) {
                            // The follow-up source, with its text, index and driver, is recorded
                            // before the submit event, mirroring the order used by the input
                            // card's send action.
                            conversationalAiChatViewModel.setQuerySource(
                                com.welrafen.conversationalai.data.QuerySource.ChatFollowUpQuestion(
                                    text = event.question,
                                    index = event.index,
                                    driver = conversationalAiChatViewModel.followUpDriver(),
                                )
                            )
                            // Carries replyToId and isInline as well as the question text.
                            conversationalAiChatViewModel.onEvent(
                                ConversationalAIEvent.SubmitFollowUpQuestion(
                                    question = event.question,
                                    index = event.index,
                                    replyToId = event.replyToId,
                                    isInline = event.isInline,
                                )
                            )
                        }
                    }

                    is ChatContentClickEvents.OnGrayAreaReadMore -> {
                        // Reports the reply id together with the item's position and the total.
                        conversationalAiChatViewModel.onGrayAreaReadMore(event.replyToId, event.position, event.total)
                    }

                    is ChatContentClickEvents.OnAdsRequested -> {
                        // All three ad events pass only the ad component's uuid to the view model.
                        conversationalAiChatViewModel.onEvent(ConversationalAIEvent.AdsRequested(event.component.uuid))
                    }

                    is ChatContentClickEvents.OnAdsLoaded -> {
                        conversationalAiChatViewModel.onEvent(ConversationalAIEvent.AdsLoaded(event.component.uuid))
                    }

                    is ChatContentClickEvents.OnAdsFailed -> {
                        conversationalAiChatViewModel.onEvent(ConversationalAIEvent.AdsFailedToLoad(event.component.uuid))
                    }

                    is ChatContentClickEvents.OnMonographTabSelected -> {
                        // Reported as the selected section id for the reply.
                        conversationalAiChatViewModel.onMonographTabSelected(event.replyToId, event.sectionId)
                    }

                    is ChatContentClickEvents.OnMonographSectionToggled -> {
                        // Sends the section's new expanded flag as well.
                        conversationalAiChatViewModel.onMonographSectionToggled(event.replyToId, event.sectionId, event.isExpanded)
                    }

                    is ChatContentClickEvents.OnMonographPopulationSelected -> {
                        // No action for population selection.
                    }

                    is ChatContentClickEvents.OnMonographCtaClicked -> {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        // Unlike the other link paths, the view model is told before the host is
                        // asked to navigate.
                        conversationalAiChatViewModel.onMonographCtaClicked(event.sectionId)
                        onLinkClicked(AiSearchLinkNavigation.GenericUrl(event.url))
                    }
                }
            }
        }

        // Bottom input card - positioned at bottom, stays above keyboard
        buttonState.ChatScreenBottomInputCard(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .imePadding()
                .onGloballyPositioned { coordinates ->
                    // Report the input card's measured height in dp.
                    with(density) {
                        // toInt truncates the dp value. For example, 181 px at density 2.0 is 90.5
                        // dp, which gives 90. This value becomes the list padding and the snack
                        // bar offset.
                        onInputCardHeightChanged(coordinates.size.height.toDp().value.toInt())
                    }
                },
            lazyListState = listState,
            placeholderText = "Ask a follow-up",
            onScrollDownButtonTapped = { conversationalAiChatViewModel.onScrollDownButtonClick() },
            onSendClick = { userInput ->
                onAutoScrollConsumed()
                keyboardController?.hide()
                focusManager.clearFocus()
                conversationalAiChatViewModel.setQuerySource(
                    com.welrafen.conversationalai.data.QuerySource.ChatOrganicQuery(
                        text = userInput,
                        driver = conversationalAiChatViewModel.followUpDriver(),
                    )
                )
                conversationalAiChatViewModel.onEvent(
                    ConversationalAIEvent.SubmitQuery(
                        userInput,
                        null,
                        aiSearchPresentationConfig.presentationStyle.queryContextConfig?.let { config ->
                            config.toQueryContext()
                        }
                    )
                )
            },
            onStopStreamingClick = {
                keyboardController?.hide()
                focusManager.clearFocus()
                conversationalAiChatViewModel.onEvent(
                    ConversationalAIEvent.StopStreaming
                )
            },
            onDisclaimerClicked = {
                keyboardController?.hide()
                focusManager.clearFocus()
                showDisclaimerSheet = true
            },
            onEmblemClick = onNewChatClicked
        )

        // Feedback sheet for negative feedback
        aiSearchPresentationConfig.feedbackOptions.FeedbackBottomSheet(
            presentationStyle = aiSearchPresentationConfig.presentationStyle,
            title = aiSearchPresentationConfig.appbarTitle,
            isVisible = feedbackVisible,
        ) { selection ->
            pendingFeedbackMessageUuid?.let { uuid ->
                conversationalAiChatViewModel.cacheFeedbackResult(selection)
                // Submits Bad feedback only when a pending uuid exists, and only after the
                // selection has been cached in the view model. With no pending uuid, the selection
                // is dropped.
                conversationalAiChatViewModel.onEvent(
                    ConversationalAIEvent.SubmitFeedback(
                        uuid = uuid,
                        feedbackType = FeedbackType.Bad
                    )
                )
            }
            // The sheet is hidden after any selection, whether or not feedback was submitted.
            feedbackVisible = false
            // The pending uuid is cleared so a stale answer id cannot carry over to the next
            // dislike.
            pendingFeedbackMessageUuid = null
        }

        // Disclaimer sheet
        DisclaimerBottomSheet(
            isVisible = showDisclaimerSheet,
            disclaimerText = aiSearchPresentationConfig.disclaimerText,
            disclaimerUrl = aiSearchPresentationConfig.disclaimerUrl,
            onClaimsLinkClicked = { url ->
                onLinkClicked(AiSearchLinkNavigation.GenericUrl(url))
            },
            onDismiss = { showDisclaimerSheet = false }
        )
    }
}
