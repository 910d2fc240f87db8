/*
 * Composes the hub screen around a view model built by a factory for this application and home
 * page id, handing it the host's delegates. UI state, the refresh flag and search suggestions come
 * from the view model, while two host flows drive the invitation badge and scroll to top. Besides
 * drawing, the screen watches the list for feed scroll start and end and for cards that become
 * half visible, reports each resume with the dark or light theme, and sends each tap first to a
 * view model call where there is one, then to onEvent.
 */
package com.welrafen.conversationalai.ui.screen

import android.app.Application
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.delegates.AiHubSearchSuggestionProvider
import com.welrafen.conversationalai.delegates.ConversationalAIHubAdsDelegate
import com.welrafen.conversationalai.ui.screen.home.AIFeedHeader
import com.welrafen.conversationalai.ui.screen.home.AIFeedItemCard
import com.welrafen.conversationalai.ui.screen.home.AIHomeScreenTokens
import com.welrafen.conversationalai.ui.screen.home.AIHomeScreenTopBar
import com.welrafen.conversationalai.ui.screen.home.FeedSectionShimmer
import com.welrafen.conversationalai.ui.screen.home.HeroSection
import com.welrafen.conversationalai.ui.screen.home.SectionErrorState
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalai.ui.utils.ComposableLifecycle
import com.welrafen.conversationalai.ui.utils.rememberKeyboardController
import com.welrafen.conversationalai.viewmodel.AiSearchHubScreenViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The AI search hub (LangGraph home): the hero with the search bar, recent threads and the PDQ
 * carousel, then the feed cards. Every action leaves through [onEvent]; taps that open a chat or
 * another screen hide the keyboard first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HubScreen(
    homePageId: Int?,
    analyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate?,
    hubAdsDelegate: ConversationalAIHubAdsDelegate?,
    searchSuggestionProvider: AiHubSearchSuggestionProvider?,
    isTabMode: Boolean,
    scrollToTopTrigger: StateFlow<Long>,
    showInvitationNotification: StateFlow<Boolean>,
    onEvent: (HubScreenClickEvents) -> Unit,
) {
    // The cast requires the application context to be an Application, which the view model factory
    // takes.
    val application = LocalContext.current.applicationContext as Application
    // viewModel returns the existing view model of the current owner when there is one, so the
    // factory, and the homePageId in it, is used only the first time.
    val aiSearchHubScreenViewModel: AiSearchHubScreenViewModel =
        viewModel(factory = AiSearchHubScreenViewModel.factory(application, homePageId))
    // The keys include each delegate, so initializeDelegates runs on first composition and again
    // whenever the host passes a different delegate instance.
    LaunchedEffect(aiSearchHubScreenViewModel, analyticsDelegate, hubAdsDelegate, searchSuggestionProvider) {
        aiSearchHubScreenViewModel.initializeDelegates(analyticsDelegate, hubAdsDelegate, searchSuggestionProvider)
    }

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so these
    // values stop updating while the screen is in the background.
    val state by aiSearchHubScreenViewModel.uiState.collectAsStateWithLifecycle()
    val isRefreshing by aiSearchHubScreenViewModel.isRefreshing.collectAsStateWithLifecycle()
    val searchSuggestions by aiSearchHubScreenViewModel.searchSuggestions.collectAsStateWithLifecycle()
    val invitationNotification by showInvitationNotification.collectAsStateWithLifecycle()
    val scrollToTop by scrollToTopTrigger.collectAsStateWithLifecycle()

    val keyboardController = rememberKeyboardController()
    val listState = rememberLazyListState()
    // Lets the long-lived lambdas below call the latest onEvent without being recreated when the
    // host passes a new one.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Every tap that opens a chat or another screen goes through leave, which hides the keyboard
    // before sending the event.
    val leave: (HubScreenClickEvents) -> Unit = { event ->
        keyboardController.hide()
        currentOnEvent(event)
    }

    // isSystemInDarkTheme is composable, so it is read here and used inside the lifecycle
    // callback.
    val isDarkTheme = isSystemInDarkTheme()
    // On each ON_RESUME event the view model is told of the resume and sent the theme state.
    ComposableLifecycle { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            aiSearchHubScreenViewModel.onScreenResumed()
            aiSearchHubScreenViewModel.sendSolraRenEvent(
                if (isDarkTheme) SolraRenScreenState.DARK else SolraRenScreenState.LIGHT
            )
        }
    }

    // The host asks for the top (e.g. the hub tab tapped again); 0 is the initial value.
    LaunchedEffect(scrollToTop) {
        // The effect restarts only when the value changes, and a StateFlow drops equal values, so
        // each request needs a new nonzero value: going 0 then 5 scrolls once, and emitting 5
        // again does nothing.
        if (scrollToTop != 0L) listState.animateScrollToItem(0)
    }

    // Scroll analytics: the first drag of the feed, and each card once it is half visible.
    val scrollStartFired = remember { mutableStateOf(false) }
    // Only the first drag start since the last reported end fires onFeedScrollStart; the flag
    // stays set until the scroll ends.
    LaunchedEffect(listState) {
        listState.interactionSource.interactions.collect { interaction ->
            if (interaction is DragInteraction.Start && !scrollStartFired.value) {
                aiSearchHubScreenViewModel.onFeedScrollStart()
                scrollStartFired.value = true
            }
        }
    }
    // isScrollInProgress stays true through a fling, so the end is reported once the list settles,
    // and only after a reported drag start; a scroll with no drag, such as scroll to top, reports
    // neither.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }.collect { scrolling ->
            if (!scrolling && scrollStartFired.value) {
                aiSearchHubScreenViewModel.onFeedScrollEnd()
                scrollStartFired.value = false
            }
        }
    }
    // UUIDs of cards already reported; the set is remembered, not saved, so it starts empty again
    // when the screen leaves composition and returns.
    val impressedCardUuids = remember { mutableSetOf<String>() }
    LaunchedEffect(listState) {
        // Pairing layout info with the cards makes the flow emit on scrolling and on new feed data
        // alike.
        snapshotFlow { listState.layoutInfo to state.feedCards.content }.collect { (layoutInfo, cards) ->
            val viewportHeight = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
            layoutInfo.visibleItemsInfo.forEach { item ->
                val cardUuid = item.key as? String ?: return@forEach
                // Cards already reported, and items with no measured size, are skipped.
                if (cardUuid in impressedCardUuids || item.size <= 0) return@forEach
                // The item is clipped to the viewport: at offset -100 with size 300 in a 1000 px
                // viewport, min(200, 1000) - max(-100, 0) = 200 px show.
                val visibleHeight = ((item.offset + item.size).coerceAtMost(viewportHeight) -
                    item.offset.coerceAtLeast(0)).coerceAtLeast(0)
                // At least half the item must show: in that example 200 is not below 150, so it
                // counts.
                if (visibleHeight < item.size * 0.5f) return@forEach
                // Fixed items such as hub_title also have String keys; no card matches them, so
                // they are skipped here.
                val index = cards.indexOfFirst { it.uuid == cardUuid }
                if (index < 0) return@forEach
                impressedCardUuids.add(cardUuid)
                // The position sent is one-based, so the first card reports 1, matching the index
                // + 1 used by the card tap calls below.
                aiSearchHubScreenViewModel.onFeedCardImpression(cards[index], index + 1)
            }
        }
    }

    // In tab mode the navigation icon opens the profile and the invitation icon shows; otherwise
    // the navigation icon goes back. Pull to refresh asks the view model to reload and tells the
    // host, without hiding the keyboard.
    Scaffold(
        topBar = {
            AIHomeScreenTopBar(
                showProfileButton = isTabMode,
                onNavigationIconClicked = {
                    leave(if (isTabMode) HubScreenClickEvents.OnProfileButtonClicked else HubScreenClickEvents.OnBackButtonClicked)
                },
                onInvitationClicked = {
                    aiSearchHubScreenViewModel.onMyInvitationTapped()
                    leave(HubScreenClickEvents.OnMyInvitationTapped)
                },
                onHistoryClicked = { leave(HubScreenClickEvents.OnOpenChatThreads) },
                showInvitationIcon = isTabMode,
                showInvitationNotification = invitationNotification,
            )
        },
        containerColor = MaterialTheme.aiSearchColors.screenBackground,
    ) { paddingValues ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                aiSearchHubScreenViewModel.refresh()
                currentOnEvent(HubScreenClickEvents.OnRefresh)
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            // Every item has a stable key; feed cards use their uuid, which the impression tracker
            // above reads back from the visible items.
            LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                item(key = "hub_title") {
                    Text(
                        text = stringResource(R.string.ai_home_title),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 4.dp),
                        color = MaterialTheme.aiSearchColors.secondaryText,
                        textAlign = TextAlign.Center,
                        style = AIHomeScreenTokens.pageTitleStyle,
                    )
                }
                // Searches and PDQ taps open a chat with a QuerySource naming where the query came
                // from; the carousel passes the index HeroSection gives it, while feed PDQ cards
                // below pass index + 1.
                item(key = "hub_hero") {
                    HeroSection(
                        onSearchSubmit = { query ->
                            leave(HubScreenClickEvents.OpenChatScreen(QuerySource.AiHubOrganicQuery(query)))
                        },
                        onSearchFocused = { aiSearchHubScreenViewModel.onSearchBarFocused() },
                        searchSuggestions = searchSuggestions,
                        onSearchQueryChanged = { aiSearchHubScreenViewModel.onSearchQueryChanged(it) },
                        recentActivityItems = state.recentActivities.content,
                        pdqItems = state.latestPDQs.content,
                        isRecentActivityLoading = state.recentActivities.isLoading,
                        recentActivityError = state.recentActivities.apiError == true,
                        isPdqLoading = state.latestPDQs.isLoading,
                        onRetryRecentActivity = { aiSearchHubScreenViewModel.retryRecentActivity() },
                        onRetryPdqs = { aiSearchHubScreenViewModel.retryPdqs() },
                        onDrugDatabaseClick = {
                            aiSearchHubScreenViewModel.onDrugDatabaseTapped()
                            leave(HubScreenClickEvents.OnDrugDatabaseRequested)
                        },
                        onRecentItemClick = { thread -> leave(HubScreenClickEvents.OnOpenExistingThread(thread.threadId)) },
                        onViewFullHistoryClick = { leave(HubScreenClickEvents.OnOpenChatThreads) },
                        onPDQTap = { pdq, index ->
                            leave(HubScreenClickEvents.OpenChatScreen(QuerySource.AiHubPDQCarouselQuery(pdq.question, index)))
                        },
                    )
                }
                item(key = "hub_feed_header") { AIFeedHeader() }
                val feedCards = state.feedCards
                // The feed shows exactly one of: the shimmer while loading, even when cards exist;
                // the error with retry only when there are no cards and apiError is true;
                // otherwise the cards, so an empty feed without an error shows nothing. Sharing a
                // card goes straight to onEvent and leaves the keyboard as it is.
                when {
                    feedCards.isLoading -> item(key = "hub_feed_loading") { FeedSectionShimmer() }
                    feedCards.content.isEmpty() && feedCards.apiError == true -> item(key = "hub_feed_error") {
                        SectionErrorState(onRetry = { aiSearchHubScreenViewModel.retryFeedCards() })
                    }
                    else -> itemsIndexed(feedCards.content, key = { _, card -> card.uuid }) { index, card ->
                        card.AIFeedItemCard(
                            onPdqTap = { question ->
                                leave(HubScreenClickEvents.OpenChatScreen(QuerySource.AiHubPDQFeedCardQuery(question, index + 1)))
                            },
                            onCmeTap = { id, uri ->
                                aiSearchHubScreenViewModel.onCmeCardClicked(index + 1, uri)
                                leave(HubScreenClickEvents.OnCmeCardTapped(id, uri))
                            },
                            onEditorialTap = { id, uri ->
                                aiSearchHubScreenViewModel.onEditorialCardClicked(index + 1)
                                leave(HubScreenClickEvents.OnEditorialCardTapped(id, uri))
                            },
                            onTopicSynthesisTap = { id ->
                                aiSearchHubScreenViewModel.onTopicSynthesisCardClicked(index + 1)
                                leave(HubScreenClickEvents.OnTopicSynthesisCardTapped(id))
                            },
                            onShare = { itemId, title, uri ->
                                currentOnEvent(HubScreenClickEvents.OnShareFeedItem(itemId, title, uri))
                            },
                            onSurveyTap = { uri -> leave(HubScreenClickEvents.OnSurveyCardTapped(uri)) },
                            onFastFiveQuizTap = { id, uri, title ->
                                aiSearchHubScreenViewModel.onFastFiveQuizCardClicked(index + 1, uri)
                                leave(HubScreenClickEvents.OnFastFiveQuizCardTapped(id, uri, title))
                            },
                            onDeepDiveTap = { id, uri, title ->
                                aiSearchHubScreenViewModel.onDeepDiveCardClicked(index + 1, uri)
                                leave(HubScreenClickEvents.OnDeepDiveCardTapped(id, uri, title))
                            },
                        )
                    }
                }
                // An 80 dp spacer ends the list, leaving room below the last card.
                item(key = "hub_bottom_space") { Spacer(modifier = Modifier.height(80.dp)) }
            }
        }
    }
}
