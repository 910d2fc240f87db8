/*
 * Builds the Compose navigation graph for AI search, with three destinations: home (hub or classic
 * home), chat and history. The start destination is picked from the presentation config. Each
 * destination turns its screen's click events into one of three things: a move on the shared
 * navController, a call on the host Activity, or a call on one of the nullable delegates. When a
 * tab breakout delegate is passed, the home destination hands requests to open chat, threads or an
 * existing thread to that delegate instead of pushing local routes. The history flows send
 * analytics before they navigate, and the new-chat flows reset InMemorySessionManager before they
 * navigate.
 */
package com.welrafen.conversationalai.ui.navigation

import android.app.Activity
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.data.AiSearchCoreSDKManager
import com.welrafen.conversationalai.data.AiSearchExperience
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.InMemorySessionManager
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.isFromDeepLinkOrUniversalLink
import com.welrafen.conversationalai.delegates.AiHubSearchSuggestionProvider
import com.welrafen.conversationalai.delegates.ConversationalAIAdsDelegate
import com.welrafen.conversationalai.delegates.ConversationalAIHubAdsDelegate
import com.welrafen.conversationalai.ui.screen.ChatScreen
import com.welrafen.conversationalai.ui.screen.ChatScreenClickEvents
import com.welrafen.conversationalai.ui.screen.HistoryScreen
import com.welrafen.conversationalai.ui.screen.HistoryScreenClickEvents
import com.welrafen.conversationalai.ui.screen.HomeScreen
import com.welrafen.conversationalai.ui.screen.HomeScreenClickEvents
import com.welrafen.conversationalai.ui.screen.HubScreen
import com.welrafen.conversationalai.ui.screen.HubScreenClickEvents
import com.welrafen.conversationalai.ui.utils.ComposableLifecycle
import com.welrafen.conversationalai.ui.utils.rememberKeyboardController

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A non-null tabBreakoutDelegate is what puts this host in tab mode; the same null check drives
 * isTabMode, the profile button and the home routing. Every other delegate is reached through a
 * safe call, so an event whose delegate is null is dropped without effect.
 */
@Composable
fun AiSearchNavigationHost(
    aiSearchPresentationConfig: AiSearchPresentationConfig,
    conversationalAIInteractionsDelegate: ConversationalAIInteractionsDelegate?,
    omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate?,
    gaAnalyticsDelegate: ConversationalAIGAAnalyticsDelegate?,
    adsDelegate: ConversationalAIAdsDelegate?,
    hubAdsDelegate: ConversationalAIHubAdsDelegate?,
    tabBreakoutDelegate: AiSearchTabBreakoutDelegate? = null,
    scrollToTopTrigger: StateFlow<Long> = MutableStateFlow(0L),
    showInvitationNotification: StateFlow<Boolean> = MutableStateFlow(false),
    searchSuggestionProvider: AiHubSearchSuggestionProvider? = null
) {
    // The controller is remembered, so the back stack survives recomposition; every destination
    // lambda below captures and navigates through this one instance.
    val navController = rememberNavController()
    val keyboardController = rememberKeyboardController()
    // LocalContext is only a Context, which is why every back and finish call below uses `as?
    // Activity`; when the context is not an Activity those calls do nothing.
    val activity = LocalContext.current
    val focusManager = LocalFocusManager.current

    // Ensure keyboard is hidden and focus cleared when leaving this screen
    ComposableLifecycle { _, event ->
        if (event == Lifecycle.Event.ON_STOP) {
            // Only ON_STOP is handled; every other lifecycle event is ignored, so the keyboard and
            // focus stay as they are while the screen is merely paused.
            keyboardController.hide()
            focusManager.clearFocus()
        }
    }

    val experience = aiSearchPresentationConfig.experience
    val presentationStyle = aiSearchPresentationConfig.presentationStyle
    // The effect is keyed on experience and presentationStyle only. It runs once on first
    // composition and again only when one of those two changes, so a change to any other config
    // field alone does not re-sync.
    LaunchedEffect(experience, presentationStyle) {
        AiSearchCoreSDKManager.syncProviderFrom(aiSearchPresentationConfig)
    }

    // Computed again on each recomposition from the current config. For example,
    // startAtChatThreads = true yields HistoryScreen whatever the querySource is.
    val startScreen = determineStartDestination(
        querySource = aiSearchPresentationConfig.presentationStyle.querySource,
        startAtChatThreads = aiSearchPresentationConfig.startAtChatThreads,
        isTabMode = tabBreakoutDelegate != null
    )

    // Padding by the union of system bars and display cutout keeps content clear of whichever
    // inset is larger on each edge. With a 1080 px container, a forward move slides the new screen
    // from x = 1080 to 0 while the old one drifts to -360; a pop runs the reverse.
    NavHost(
        navController = navController,
        startDestination = startScreen,
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.displayCutout)),
        /**
         * Navigation Animations:
         * 1. enterTransition (Default): Slide in from the right (fully offscreen).
         * 2. exitTransition (Default): Slide out to the left (1/3 of width) so the incoming screen is visible underneath.
         * 3. popEnterTransition (Back Link Clicked): Slide in from the left (1/3 of width) so the user sees the previous screen underneath before the swipe completes.
         * 4. popExitTransition (Back Link Clicked): Slide out to the right (fully offscreen).
         */
        enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
        exitTransition = { slideOutHorizontally(targetOffsetX = { -it / 3 }) },
        popEnterTransition = { slideInHorizontally(initialOffsetX = { -it / 3 }) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
    ) {
        // The home route renders HubScreen or HomeScreen, and both share the two navigation
        // lambdas defined first.
        composable<Screens.HomeScreen> {
            // In tab mode the request goes to the delegate and nothing is pushed here. Otherwise
            // the home entry is popped inclusively, so back from the new chat does not land on
            // home, and launchSingleTop stops a second chat entry from stacking.
            val onLaunchChatScreen: (QuerySource) -> Unit = { querySource ->
                if (tabBreakoutDelegate != null) {
                    tabBreakoutDelegate.onOpenChatScreenRequested(querySource)
                } else {
                    // Draft inputs are invalidated before the chat route is pushed, ahead of the
                    // chat screen opening.
                    InMemorySessionManager.invalidateDraftInputs()
                    navController.navigate(
                        Screens.ChatScreen(
                            queryJson = querySource.toNavJson()
                        )
                    ) {
                        popUpTo<Screens.HomeScreen> { inclusive = true }
                        launchSingleTop = true
                    }
                }
            }
            // The ViewFullHistoryTapped event is sent in both modes. In the local case
            // HistoryScreen is pushed on top of home, so back from history returns to home.
            val onBackToHistory: () -> Unit = {
                omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
                    ConversationalAIOmnitureAnalyticsEvent.ViewFullHistoryTapped
                )
                if (tabBreakoutDelegate != null) {
                    tabBreakoutDelegate.onOpenChatThreadsRequested()
                } else {
                    navController.navigate(Screens.HistoryScreen) {
                        launchSingleTop = true
                    }
                }
            }

            // Only V2_LANGGRAPH selects the hub; every other experience value falls through to the
            // classic HomeScreen.
            if (aiSearchPresentationConfig.experience == AiSearchExperience.V2_LANGGRAPH) {
                HubScreen(
                    homePageId = aiSearchPresentationConfig.homePageId,
                    analyticsDelegate = omnitureAnalyticsDelegate,
                    hubAdsDelegate = hubAdsDelegate,
                    searchSuggestionProvider = searchSuggestionProvider,
                    isTabMode = tabBreakoutDelegate != null,
                    scrollToTopTrigger = scrollToTopTrigger,
                    showInvitationNotification = showInvitationNotification,
                    onEvent = { events ->
                        keyboardController.hide()
                        when (events) {
                            is HubScreenClickEvents.OpenChatScreen -> onLaunchChatScreen(events.querySource)
                            is HubScreenClickEvents.OnCloseModalButtonClicked ->
                                conversationalAIInteractionsDelegate?.onModalDismissRequested()
                            is HubScreenClickEvents.OnBackButtonClicked -> (activity as? Activity)?.onBackPressed()
                            is HubScreenClickEvents.OnProfileButtonClicked -> tabBreakoutDelegate?.onProfileButtonClicked()
                            is HubScreenClickEvents.OnDrugDatabaseRequested ->
                                conversationalAIInteractionsDelegate?.onDrugDatabaseRequested()
                            is HubScreenClickEvents.OnMyInvitationTapped ->
                                conversationalAIInteractionsDelegate?.onMyInvitationTapped()
                            is HubScreenClickEvents.OnShareFeedItem ->
                                conversationalAIInteractionsDelegate?.shareFeedItem(events.itemId, events.title, events.uri)
                            is HubScreenClickEvents.OnCmeCardTapped ->
                                conversationalAIInteractionsDelegate?.onCmeCardTapped(events.itemId, events.uri)
                            is HubScreenClickEvents.OnEditorialCardTapped ->
                                conversationalAIInteractionsDelegate?.onEditorialCardTapped(events.itemId, events.uri)
                            is HubScreenClickEvents.OnTopicSynthesisCardTapped ->
                                conversationalAIInteractionsDelegate?.onTopicSynthesisCardTapped(events.itemId)
                            is HubScreenClickEvents.OnOpenExistingThread -> {
                                // The analytics event is sent before the branch, so it fires
                                // whether the thread opens through the delegate or locally.
                                omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
                                    ConversationalAIOmnitureAnalyticsEvent.HistoryItemOpened(events.conversationId)
                                )
                                if (tabBreakoutDelegate != null) {
                                    tabBreakoutDelegate.onOpenExistingThreadRequested(events.conversationId)
                                } else {
                                    navController.navigate(Screens.ChatScreen(conversationId = events.conversationId)) {
                                        // Popping up to the graph id with inclusive = false
                                        // removes every destination entry but keeps the graph
                                        // itself. The opened chat becomes the only screen, and
                                        // back from it leaves the host.
                                        popUpTo(navController.graph.id) { inclusive = false }
                                        launchSingleTop = true
                                    }
                                }
                            }
                            is HubScreenClickEvents.OnOpenChatThreads -> onBackToHistory()
                            is HubScreenClickEvents.OnSurveyCardTapped ->
                                conversationalAIInteractionsDelegate?.navigateToLink(
                                    AiSearchLinkNavigation.GenericUrl(events.uri)
                                )
                            is HubScreenClickEvents.OnFastFiveQuizCardTapped ->
                                conversationalAIInteractionsDelegate?.onFastFiveQuizCardTapped(
                                    events.contentId,
                                    events.uri,
                                    events.title
                                )
                            is HubScreenClickEvents.OnDeepDiveCardTapped ->
                                conversationalAIInteractionsDelegate?.onDeepDiveCardTapped(
                                    events.contentId,
                                    events.uri,
                                    events.title
                                )
                            is HubScreenClickEvents.OnRefresh -> conversationalAIInteractionsDelegate?.onRefresh()
                        }
                    }
                )
            } else {
                // The profile button shows only in tab mode, matching the only handler for it,
                // which goes through tabBreakoutDelegate. The keyboard is hidden before any event
                // is dispatched, as in the hub branch.
                HomeScreen(
                    aiSearchPresentationConfig = aiSearchPresentationConfig,
                    omnitureAnalyticsDelegate = omnitureAnalyticsDelegate,
                    showProfileButton = tabBreakoutDelegate != null,
                    homeScreenClickEvents = { events ->
                        keyboardController.hide()
                        when (events) {
                            is HomeScreenClickEvents.OpenChatScreen -> onLaunchChatScreen(events.querySource)
                            is HomeScreenClickEvents.OnCloseModalButtonClicked ->
                                conversationalAIInteractionsDelegate?.onModalDismissRequested()
                            is HomeScreenClickEvents.OnBackButtonClicked -> (activity as? Activity)?.onBackPressed()
                            is HomeScreenClickEvents.OnProfileButtonClicked -> tabBreakoutDelegate?.onProfileButtonClicked()
                            is HomeScreenClickEvents.OnOpenChatThreads -> onBackToHistory()
                        }
                    }
                )
            }
        }

        // Route arguments are decoded from the back stack entry into Screens.ChatScreen and then
        // mapped by toLaunchType; the result is recomputed each time this destination recomposes.
        composable<Screens.ChatScreen> { backStackEntry ->
            val routerArgs = backStackEntry.toRoute<Screens.ChatScreen>()
            val launchType = routerArgs.toLaunchType()
            ChatScreen(
                launchType = launchType,
                aiSearchPresentationConfig = aiSearchPresentationConfig,
                omnitureAnalyticsDelegate = omnitureAnalyticsDelegate,
                gaAnalyticsDelegate = gaAnalyticsDelegate,
                adsDelegate = adsDelegate,
                chatScreenClickEvents = { events ->
                    when (events) {
                        is ChatScreenClickEvents.OnUrlNavigationRequested ->
                            conversationalAIInteractionsDelegate?.navigateToLink(events.navigation)
                        is ChatScreenClickEvents.OnBackButtonClicked -> (activity as? Activity)?.onBackPressed()
                        is ChatScreenClickEvents.OnCloseModalButtonClicked ->
                            conversationalAIInteractionsDelegate?.onModalDismissRequested()
                        is ChatScreenClickEvents.OnNewChatButtonClicked -> {
                            // The session is invalidated before the branch, so it is reset both
                            // when the Activity finishes and when home is shown again.
                            InMemorySessionManager.invalidateSession()
                            // With finishOnNewChat set, the host Activity closes instead of
                            // navigating; if the context is not an Activity, nothing further
                            // happens after the invalidation.
                            if (aiSearchPresentationConfig.finishOnNewChat) {
                                (activity as? Activity)?.finish()
                            } else {
                                // Popping ChatScreen inclusively removes the finished chat entry,
                                // so back from the fresh home does not return to the conversation
                                // just abandoned.
                                navController.navigate(Screens.HomeScreen) {
                                    popUpTo<Screens.ChatScreen> { inclusive = true }
                                    launchSingleTop = true
                                }
                            }
                        }
                        is ChatScreenClickEvents.OnOpenChatThreads -> {
                            // Unlike the home destination, this path never consults
                            // tabBreakoutDelegate and always pushes the local history route.
                            omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
                                ConversationalAIOmnitureAnalyticsEvent.ViewFullHistoryTapped
                            )
                            // The chat entry stays beneath history, so back from history returns
                            // to that conversation.
                            navController.navigate(Screens.HistoryScreen) {
                                launchSingleTop = true
                            }
                        }
                    }
                }
            )
        }

        composable<Screens.HistoryScreen> {
            HistoryScreen(
                omnitureAnalyticsDelegate = omnitureAnalyticsDelegate,
                threadsScreenClickEvents = { events ->
                    when (events) {
                        is HistoryScreenClickEvents.OnBackButtonClicked -> {
                            // popBackStack returns false when there is nothing below history, as
                            // when history was the start destination through startAtChatThreads.
                            // In that case the back press goes to the Activity instead.
                            if (!navController.popBackStack()) {
                                (activity as? Activity)?.onBackPressed()
                            }
                        }
                        is HistoryScreenClickEvents.OnThreadClicked -> {
                            // Analytics is recorded before navigation, mirroring the hub's
                            // open-thread path, and the same clear-to-root navigation follows.
                            omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
                                ConversationalAIOmnitureAnalyticsEvent.HistoryItemOpened(events.conversationId)
                            )
                            navController.navigate(Screens.ChatScreen(conversationId = events.conversationId)) {
                                popUpTo(navController.graph.id) { inclusive = false }
                                launchSingleTop = true
                            }
                        }
                        is HistoryScreenClickEvents.OnStartNewConversationClicked -> {
                            omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
                                ConversationalAIOmnitureAnalyticsEvent.StartNewConversation
                            )
                            // The session is cleared before home is shown, and the pop to the
                            // graph root leaves home as the only entry on the stack.
                            InMemorySessionManager.invalidateSession()
                            navController.navigate(Screens.HomeScreen) {
                                popUpTo(navController.graph.id) { inclusive = false }
                                launchSingleTop = true
                            }
                        }
                        is HistoryScreenClickEvents.OnThreadRenameRequested ->
                            omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
                                ConversationalAIOmnitureAnalyticsEvent.HistoryItemRenamed(events.conversationId)
                            )
                        is HistoryScreenClickEvents.OnRenameConfirmed ->
                            omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
                                ConversationalAIOmnitureAnalyticsEvent.HistoryRenameConfirmed(events.conversationId)
                            )
                        is HistoryScreenClickEvents.OnThreadDeleteConfirmed ->
                            omnitureAnalyticsDelegate?.sendOmnitureStandaloneActionEvent(
                                ConversationalAIOmnitureAnalyticsEvent.HistoryItemDeleted(events.conversationId)
                            )
                    }
                }
            )
        }
    }
}

/**
 * The checks run in fixed priority and the first match wins. The order is: startAtChatThreads,
 * deep link with text, deep link without text, text entry, existing conversation, tab mode, live
 * session, and finally home.
 */
private fun determineStartDestination(
    querySource: QuerySource?,
    startAtChatThreads: Boolean,
    isTabMode: Boolean = false
): Screens {
    if (startAtChatThreads) return Screens.HistoryScreen
    val isChatThreadsQuerySource = querySource is QuerySource.ExistingConversation
    // A null querySource, a null text and an empty text all count as having no text entry.
    val isQuerySourceWithTextEntry = !querySource?.text.isNullOrEmpty()
    // Comparing with true turns a null querySource into false rather than null.
    val isDeepLinkOrUniversalLink = querySource?.isFromDeepLinkOrUniversalLink == true
    return when {
        // For example, a deep link with text opens chat directly with the serialized query, ahead
        // of any conversation or session check.
        isDeepLinkOrUniversalLink && isQuerySourceWithTextEntry -> {
            Screens.ChatScreen(
                queryJson = querySource.toNavJson()
            )
        }

        // A deep link that carries no text lands on home even if the source is an
        // ExistingConversation or a session is live, because this check comes before both.
        isDeepLinkOrUniversalLink -> Screens.HomeScreen

        isQuerySourceWithTextEntry -> {
            Screens.ChatScreen(
                queryJson = querySource.toNavJson()
            )
        }

        // Take an ExistingConversation source with null or empty text that is not from a deep
        // link: in tab mode it still opens its chat, because this check precedes the tab mode
        // check.
        isChatThreadsQuerySource -> {
            Screens.ChatScreen(
                conversationId = querySource.conversationId
            )
        }

        // Start from home screen in ai hub
        isTabMode -> Screens.HomeScreen

        // If we have a live session but no QuerySource, skip home
        InMemorySessionManager.isUserSessionActive -> Screens.ChatScreen(isExistingSession = true)

        else -> Screens.HomeScreen
    }
}
