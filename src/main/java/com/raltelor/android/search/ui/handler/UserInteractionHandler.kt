/*
 * Routes clicks and page views on the Search screen to three places: the recently viewed
 * repository, SearchAnalyticsHandler events, and SearchNavigator or direct activity launches.
 * Query text and screen flags are read from uiState.value at the moment of each call, so they
 * always reflect the latest state and are never cached. Reference and article clicks save the item
 * first and then navigate. Recently viewed clicks run inside viewModelScope, rebuilding their
 * extras from the stored metadata. EED actions start activities directly and sometimes finish the
 * host.
 */
package com.raltelor.android.search.ui.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.raltelor.android.activity.podcasts.PodcastListingScreen
import com.raltelor.android.activity.search.RecentlyViewedSuggestionHelper
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.docscribe.DocscribeBaseActivity
import com.raltelor.android.fastFiveQuestion.FastFiveQuestionUtils
import com.raltelor.android.parser.model.Article
import com.raltelor.android.quizzes.QuizzesActivity
import com.raltelor.android.reference.model.ClinicalReferenceArticle
import com.raltelor.android.search.data.recentlyviewed.RecentlyViewedItem
import com.raltelor.android.search.data.recentlyviewed.RecentlyViewedRepository
import com.raltelor.android.search.ui.analytics.SearchAnalyticsHandler
import com.raltelor.android.search.ui.navigation.SearchNavigator
import com.raltelor.android.search.ui.state.BucketSearchResultState
import com.raltelor.android.search.ui.state.SearchUiState
import com.welrafen.qxcalculator.LaunchQxCallback
import com.welrafen.qxcalculator.model.db.DBContentItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import wbmd.mobile.eed.core.DriverActionOutput

/**
 * Handles user interactions on the Search screen.
 * This includes clicks on results, Qx items, recently viewed items and EED components.
 */
class UserInteractionHandler(
    private val launchQxCallback: LaunchQxCallback,
    private val viewModelScope: CoroutineScope,
    private val uiState: StateFlow<SearchUiState>,
    private val recentlyViewedRepository: RecentlyViewedRepository,
    private val navigator: SearchNavigator = SearchNavigator(launchQxCallback)
) {

    /**
     * Passes straight to the navigator; no recently viewed entry is saved and no analytics event
     * is sent for Qx items.
     */
    fun onQxItemClicked(
        context: Activity,
        contentItem: DBContentItem,
        bundle: Bundle
    ) {
        navigator.onQxItemClicked(context, contentItem, bundle)
    }

    fun onReferenceClicked(
        context: Context,
        reference: CRData,
        index: Int,
        isFromViewAllScreen: Boolean = false
    ) {
        // The item is saved before navigating, so it is already recorded even if navigation fails
        // afterwards.
        recentlyViewedRepository.saveToRecentlyViewed(reference, reference.title)
        navigator.navigateFromSearchResult(
            context,
            reference,
            index,
            isFromViewAllScreen,
            uiState.value.query
        )
    }

    fun onArticleClicked(
        context: Context,
        article: Article,
        type: String,
        itemIndex: Int,
        isFromViewAllScreen: Boolean = false
    ) {
        recentlyViewedRepository.saveToRecentlyViewed(article, article.mTitle)

        // The query is read once and shared by both analytics branches. Any type other than
        // "education" or "news" sends no event but still navigates below.
        val searchQuery = uiState.value.query
        // Track specific analytics based on type
        when(type) {
            "education" -> { // CME
                SearchAnalyticsHandler.trackCMEClick(
                    itemIndex = itemIndex,
                    isFromViewAllScreen = isFromViewAllScreen,
                    query = searchQuery
                )
            }
            "news" -> {
                SearchAnalyticsHandler.trackNewsClick(
                    itemIndex = itemIndex,
                    isFromViewAllScreen = isFromViewAllScreen,
                    query = searchQuery
                )
            }
        }

        // The bundle carries the type and article link under the keys "type" and "url". Null
        // title, date or image values reach navigateToContent as empty strings through orEmpty.
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putString("url", article.mLink)

        navigator.navigateToContent(
            context,
            article.mTitle.orEmpty(),
            type,
            bundle,
            article.mContentTypeDate.orEmpty(),
            article.mArticleImage.orEmpty()
        )
    }

    fun onSearchPageView(
        context: Context,
        isOpenedFromDrugMonograph: Boolean,
        generatedPvid: String,
        isFreshEntry: Boolean
    ) {
        // No page view is tracked while the AI pop-up dialog is shown. When it is tracked,
        // isSearchResultsShown is true only if searchState is BucketSearchResultState.Success, not
        // while loading or on error.
        if (!uiState.value.isAIPopUpDialogScreenShown) {
            SearchAnalyticsHandler.trackSearchPageView(
                context = context,
                hasRecentlyViewed = uiState.value.isViewingRecentlyViewed,
                isOpenedFromDrugMonograph = isOpenedFromDrugMonograph,
                isFromViewAllScreen = uiState.value.isViewingAll,
                isSearchResultsShown = uiState.value.searchState is BucketSearchResultState.Success,
                contentType = uiState.value.currentContentType,
                generatedPvid = generatedPvid,
                query = uiState.value.query,
                isFreshEntry = isFreshEntry
            )
        }
    }

    fun onRecentlyViewedItemClick(context: Context, item: RecentlyViewedItem) {
        // Returns at once; the work runs later on the main dispatcher, and callers never see its
        // errors.
        viewModelScope.launch(Dispatchers.Main) { // Ensure navigation happens on main
            try {
                // Decode meta bundle from the stored encoded meta
                val meta = RecentlyViewedSuggestionHelper.decodeMeta(context, item.encodedMeta)
                // A missing "type" key throws here, and the catch below turns that into a log
                // entry with no navigation.
                val type = meta.getString("type") ?: throw IllegalStateException("Type not found in metadata")
                when(type) {
                    "D" -> {
                        // Drug
                        SearchAnalyticsHandler.trackDrugClick(isFromRecentlyViewed = true)
                    }
                    "T" -> {
                        // Condition
                        val articleType = (meta.getSerializable("clinicalRefArticle") as? ClinicalReferenceArticle)?.type ?: 0
                        // articleType falls back to 0 when the "clinicalRefArticle" entry is
                        // absent or is not a ClinicalReferenceArticle.
                        SearchAnalyticsHandler.trackConditionClick(null, articleType, isFromRecentlyViewed = true)
                    }
                    "education" -> {
                        // CME
                        SearchAnalyticsHandler.trackCMEClick(isFromRecentlyViewed = true)
                    }
                    "news" -> {
                        // News
                        SearchAnalyticsHandler.trackNewsClick(isFromRecentlyViewed = true)
                    }
                }
                // The decoded meta bundle itself is passed as the navigation extras. Types other
                // than the four above still navigate, just without an analytics event.
                navigator.navigateToContent(context, item.data.title, type, meta)
            } catch (e: Exception) {
                // Failures in decoding, the type lookup or navigation are all logged and swallowed
                // here.
                Log.e(TAG, "Failed to navigate to recently viewed item", e)
            }
        }

    }

    fun onEEDComponentClicked(context: FragmentActivity, action: DriverActionOutput) {
        when(action){
            // The FFQ feed and Scribe branches finish the host activity after starting the new
            // one, which removes Search from the back stack. The podcast hub leaves Search in
            // place underneath.
            DriverActionOutput.ShowFFQFeed -> {
                QuizzesActivity.start(context, FastFiveQuestionUtils.ECDType.FFQ_DRIVER)
                context.finish()
            }
            DriverActionOutput.ShowPodcastHub -> {
                PodcastListingScreen.start(context, false, null)
            }
            // A LoadedView action starts nothing and leaves the host running.
            DriverActionOutput.LoadedView -> { /* Do nothing */ }
            DriverActionOutput.ShowScribe -> {
                // Open doc scribe screen
                context.startActivity(Intent(context, DocscribeBaseActivity::class.java))
                context.finish()
            }
        }
    }

    companion object {
        /**
         * Log tag used by the error entry for recently viewed navigation.
         */
        private const val TAG = "UserInteractionHandler"
    }
}
