package com.welrafen.conversationalaicore.aihub

import com.welrafen.conversationalaicore.aihub.cache.AiHubCacheManager
import com.welrafen.conversationalaicore.datasource.local.LocalDataSource
import com.welrafen.conversationalaicore.datasource.local.LocalDataSourceImpl
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.utils.setState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * State manager for the AI Hub screen.
 *
 * Responsible for:
 * - Managing UI state and emitting updates
 * - Making API calls via the AI provider
 * - Caching API responses for immediate display on subsequent requests
 */
class AiHubStateManager(
    private val provider: AiProviderContract,
    override val viewModelScope: CoroutineScope,
    override val localDataSource: LocalDataSource = LocalDataSourceImpl(),
    private val cacheManager: AiHubCacheManager
) : AiHubScreenStateManager {

    private val logClassName = this::class.simpleName

    /** Mutable state flow for managing AI Hub screen UI state */
    override val mutableUiState: MutableStateFlow<AiHubScreenState> =
        MutableStateFlow(AiHubScreenState.initialState)

    override fun fetchHubContent(
        homePageId: Int?,
        numPeerDriven: Int,
        numCurated: Int,
        numEventDriven: Int,
        numFeedCards: Int,
        numRecentActivities: Int
    ) {
        // The three fetches run as separate coroutines, each writing only its own slice of the
        // state, so one section failing or finishing late never blocks or clears another.
        fetchFeedCards(homePageId, numFeedCards)
        fetchLatestPdqs(numPeerDriven, numCurated, numEventDriven)
        fetchRecentActivities(numRecentActivities)
    }

    override fun fetchFeedCards(homePageId: Int?, numFeedCards: Int) {
        viewModelScope.launch {
            // Fetch cached content and use if available
            val cachedFeedCardDto = cacheManager.getCachedFeedCard()
            val cachedFeedCardList = cachedFeedCardDto?.let {
                listOfNotNull(it.toFeedCardOrNull())
            }.orEmpty()

            // isLoading follows whether a cached DTO existed, not whether it converted. A DTO that
            // yields no card shows an empty list without a loading flag.
            setState {
                copy(
                    feedCards = feedCards.copy(
                        isLoading = cachedFeedCardDto == null,
                        content = cachedFeedCardList,
                        apiError = false
                    )
                )
            }

            // The survey card is requested alongside the feed cards so the two network calls
            // overlap. It is awaited only after a successful feed fetch and cancelled on failure.
            val deferredSurveyCard = async { provider.fetchSurveyCard() }
            val result = provider.fetchFeedCards(
                homePageId = homePageId,
                numFeedCards = numFeedCards
            )

            if (result.isSuccess) {
                val freshContent = result.getOrThrow()
                // Only the first fresh card is cached. An empty response leaves the previous cache
                // in place.
                freshContent.firstOrNull()?.also {
                    cacheManager.saveFeedCard(it)
                }
                val mergedFeedCards = mergeFeedCards(cachedFeedCardDto, freshContent)

                // A failed survey fetch does not fail the feed. Its result becomes null and the
                // feed is still shown.
                val surveyCardConfig = deferredSurveyCard.await().getOrNull()

                val content = mergedFeedCards
                    .toFeedsContent()
                    .withAdsInjected()
                    .withSurveyCardInjected(surveyCardConfig)

                setState {
                    copy(
                        feedCards = feedCards.copy(
                            isLoading = false,
                            content = content,
                            apiError = false
                        )
                    )
                }
            }
            // Exactly one of the success block and this handler runs for a given result.
            result.onFailure { error ->
                deferredSurveyCard.cancel()
                CoreLogger.log("fetchFeedCards onFailure: $error", logClassName)
                // Content is not cleared here, so any cached items shown earlier stay visible next
                // to the error flag.
                setState { copy(feedCards = feedCards.copy(isLoading = false, apiError = true)) }
            }
        }
    }

    /**
     * Fetches and manages the user's latest PDQs.
     *
     * This function retrieves the PDQ data, applies the specified limits for each PDQ type,
     * and stores the result in the UI state. It also attempts to retrieve cached data first
     * and updates the loading state accordingly.
     *
     * @param numPeerDriven Maximum number of peer-driven PDQs to return.
     * @param numCurated Maximum number of curated PDQs to return.
     * @param numEventDriven Maximum number of event-driven PDQs to return.
     *
     * The resulting data is stored in [AiHubScreenState.latestPDQs].
     */
    override fun fetchLatestPdqs(
        numPeerDriven: Int,
        numCurated: Int,
        numEventDriven: Int
    ) {
        viewModelScope.launch {
            // Use any cached content that has been fetched
            val cached = cacheManager.getCachedPdqItem()
            val cachedPdqItem = cached?.toLatestPDQs().orEmpty()

            // The cached first-of-category items are shown immediately. The loading flag is set
            // only when nothing was cached.
            setState {
                copy(
                    latestPDQs = latestPDQs.copy(
                        isLoading = cached == null,
                        content = cachedPdqItem,
                        apiError = false
                    )
                )
            }

            val result = provider.fetchLatestPdqs(
                numPeerDriven = numPeerDriven,
                numCurated = numCurated,
                numEventDriven = numEventDriven
            )
            if (result.isSuccess) {
                val freshContent = result.getOrThrow()

                // Cache only the first item of each category
                cacheManager.savePdqItem(freshContent.firstOfEachCategory())

                val mergedPdqs = mergePdqLists(cached, freshContent)

                setState {
                    copy(
                        latestPDQs = latestPDQs.copy(
                            isLoading = false,
                            content = mergedPdqs.toLatestPDQs(),
                            apiError = false
                        )
                    )
                }
            }
            result.onFailure { error ->
                CoreLogger.log("fetchLatestPdqs onFailure: $error", logClassName)
                // As with the feed, earlier cached PDQs remain in place when the request fails.
                setState { copy(latestPDQs = latestPDQs.copy(isLoading = false, apiError = true)) }
            }
        }
    }

    override fun fetchRecentActivities(numRecents: Int) {
        viewModelScope.launch {
            // Check if any cached content has been fetched
            val cached = cacheManager.getCachedRecentThread()
            val cachedThread = cached?.let { listOf(it.toRecentThread()) }.orEmpty()
            setState {
                copy(
                    recentActivities = recentActivities.copy(
                        isLoading = cached == null,
                        content = cachedThread,
                        apiError = false
                    )
                )
            }

            val result = provider.fetchThreads()

            if (result.isSuccess) {
                // A null updatedAt sorts as 0, which puts it behind any positive timestamp. For
                // example, updatedAt values 5, null and 9 with numRecents = 2 keep 9 and then 5. A
                // negative numRecents makes take throw.
                val freshThreads = result.getOrThrow()
                    .threadItem
                    .sortedByDescending { it.updatedAt ?: 0 }
                    .take(numRecents)

                // The newest thread is cached for the next screen open. When numRecents is 0 or no
                // threads come back, the old cache is kept.
                freshThreads.firstOrNull()?.let { activity ->
                    cacheManager.saveRecentThread(activity)
                }

                val mergedThreads = mergeRecentThreads(cached, freshThreads)
                setState {
                    copy(
                        recentActivities = recentActivities.copy(
                            isLoading = false,
                            content = mergedThreads.toRecentThreads(),
                            apiError = false
                        )
                    )
                }
            }
            result.onFailure { error ->
                CoreLogger.log("fetchRecents onFailure: $error", logClassName)
                setState { copy(recentActivities = recentActivities.copy(isLoading = false, apiError = true)) }
            }
        }
    }
}
