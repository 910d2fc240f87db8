/*
 * Turns search-screen events into Omniture calls through one shared helper, plus a SolraRen screen
 * view after each page view. Click handlers derive a link label and module from the item position
 * and origin, then mark a deferred action whose data merges the query with extra keys; news clicks
 * send an immediate action instead. Page-view paths pick a section, may mark a deferred action
 * first, send the page view, store the returned pvid on a BaseActivity context, then send the
 * SolraRen event. Tracking work runs inside try blocks that log failures rather than throw.
 */
package com.raltelor.android.search.ui.analytics

import android.content.Context
import android.util.Log
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Constants
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.solraren.SolraRenManager
import com.raltelor.android.util.StringUtil

/**
 * Handler for tracking Omniture analytics of search-related events
 * (queries, page views, item clicks).
 */
internal object SearchAnalyticsHandler {

    private const val TAG = "SearchAnalyticsHandler"

    /**
     * Every Omniture call in this object goes through this instance, so reassigning it redirects
     * all later calls.
     */
    internal var omnitureHelper: RaltelorOmnitureHelper = RaltelorOmnitureHelper()

    /**
     * Track when user submits a search query
     */
    fun trackSearchQuerySubmit(context: Context) {
        trackPageView(context, mLink = "search-btn", mModule = "search", section = "results")
    }

    /**
     * Track when user types in search field
     */
    fun trackUserTyping(context: Context) {
        trackPageView(context, mLink = "type", mModule = "search", section = "results")
    }

    fun trackCMEClick(
        itemIndex: Int? = null,
        isFromViewAllScreen: Boolean = false,
        isFromRecentlyViewed: Boolean = false,
        query: String? = null
    ) {
        // A recently viewed origin ignores the index; otherwise the index is shown one-based, so
        // itemIndex 0 gives "cme-1".
        val mLink = when {
            isFromRecentlyViewed || itemIndex == null -> "cme"
            else -> "cme-${itemIndex + 1}"
        }
        // The recently viewed origin is checked first, so it wins when both origin flags are true.
        val mModule = when {
            isFromRecentlyViewed -> "wv-launch-rvwd"
            isFromViewAllScreen -> "cmesssearch"
            else -> "search-results"
        }
        val extraData = if (isFromRecentlyViewed) {
            mapOf("wapp.chn" to "reference and tools")
        } else {
            mapOf("wapp.chn" to "education")
        }

        trackDeferredOmnitureAction(
            mLink = mLink,
            mModule = mModule,
            query = query,
            extraData = extraData
        )
    }

    fun trackDrugClick(
        itemIndex: Int? = null,
        isFromViewAllScreen: Boolean = false,
        isFromRecentlyViewed: Boolean = false,
        query: String? = null
    ) {
        val mLink = when {
            isFromRecentlyViewed || itemIndex == null -> "drgs"
            else -> "dr-${itemIndex + 1}"
        }
        val mModule = when {
            isFromRecentlyViewed -> "rcntlyvwd"
            isFromViewAllScreen -> "drugssearch"
            else -> "search-results"
        }
        val extraData = mapOf("wapp.contypeid" to "501")
        trackDeferredOmnitureAction(
            mLink = mLink,
            mModule = mModule,
            query = query,
            extraData = extraData
        )
    }

    fun trackConditionClick(
        itemIndex: Int?,
        crType: Int,
        isFromViewAllScreen: Boolean = false,
        isFromRecentlyViewed: Boolean = false,
        query: String? = null
    ) {
        // crType 1 maps to "10419"; every other value, including 0 and negatives, maps to "10418".
        val objNo = if (crType == 1) "10419" else "10418"
        val mLink = when {
            // A condition with no index falls back to the same "drgs" link that trackDrugClick
            // uses.
            isFromRecentlyViewed || itemIndex == null -> "drgs"
            else -> "cr-${itemIndex + 1}"
        }
        val mModule = when {
            isFromRecentlyViewed -> "rcntlyvwd"
            isFromViewAllScreen -> "drugssearch"
            else -> "search-results"
        }
        val extraData = mapOf("wapp.contypeid" to objNo)
        trackDeferredOmnitureAction(mLink, mModule, query = query, extraData = extraData)
    }

    fun trackNewsClick(
        itemIndex: Int? = null,
        isFromViewAllScreen: Boolean = false,
        isFromRecentlyViewed: Boolean = false,
        query: String? = null
    ) {
        // Unlike the other clicks, this sends the action at once with a fixed channel, and its
        // data holds only the query, or null when the query is blank.
        try {
            val mLink = when {
                isFromRecentlyViewed || itemIndex == null -> "news"
                else -> "news-${itemIndex + 1}"
            }
            val mModule = when {
                isFromRecentlyViewed -> "wv-launch-rvwd"
                isFromViewAllScreen -> "newsssearch"
                else -> "search-results"
            }
            omnitureHelper.sendActionCall(
                mModule,
                mLink,
                "reference and tools",
                queryDataMap(query).ifEmpty { null }
            )
        } catch (e: Exception) {
            Log.e(TAG, "Analytics tracking failed", e)
        }
    }

    fun trackSearchPageView(
        context: Context,
        hasRecentlyViewed: Boolean,
        isOpenedFromDrugMonograph: Boolean,
        isFromViewAllScreen: Boolean,
        isSearchResultsShown: Boolean,
        contentType: Int,
        generatedPvid: String = "",
        query: String? = null,
        isFreshEntry: Boolean = true
    ) {
        // The view-all screen short-circuits: generatedPvid, isFreshEntry and the other flags are
        // not used on this path.
        if (isFromViewAllScreen) {
            trackViewAllResume(context, contentType, query)
            return
        }

        // Shown results take priority over recently viewed content, which in turn beats the browse
        // section.
        val resolvedSection = when {
            isSearchResultsShown -> "results"
            hasRecentlyViewed -> "recently-viewed"
            else -> "browse-search/view"
        }

        // A non-fresh entry sends only the page view; null link and module make trackPageView skip
        // the deferred action.
        if (!isFreshEntry) {
            trackPageView(
                context,
                mLink = null,
                mModule = null,
                section = resolvedSection,
                generatedPvid,
                query = query
            )
            return
        }

        // For example, opening from a drug monograph marks "search" in "drugsearchbar"; otherwise
        // it marks "open" in "feedsearch".
        val mLink = if (isOpenedFromDrugMonograph) "search" else "open"
        val mModule = if (isOpenedFromDrugMonograph) "drugsearchbar" else "feedsearch"

        trackPageView(
            context,
            mLink = mLink,
            mModule = mModule,
            section = resolvedSection,
            generatedPvid,
            query = query
        )
    }

    fun trackViewAllClick(context: Context, contentType: Int, query: String? = null) {
        // An unrecognised content type yields empty module and section strings, and they are still
        // sent because they are non-null.
        val module = when (contentType) {
            Constants.SEARCH_REFERENCE -> "drugssearch"
            Constants.SEARCH_NEWS -> "newsssearch"
            Constants.SEARCH_EDUCATION -> "cmesssearch"
            else -> ""
        }

        val section = when (contentType) {
            Constants.SEARCH_REFERENCE -> "drugs/results"
            Constants.SEARCH_NEWS -> "news/results"
            Constants.SEARCH_EDUCATION -> "cme/results"
            else -> ""
        }

        trackPageView(
            context,
            mLink = "view-all",
            mModule = module,
            section = section,
            query = query
        )
    }

    /**
     * No action is marked here, and the channel follows the content type rather than the default.
     */
    private fun trackViewAllResume(context: Context, contentType: Int, query: String? = null) {
        val section = when (contentType) {
            Constants.SEARCH_REFERENCE -> "drugs/results"
            Constants.SEARCH_NEWS -> "news/results"
            Constants.SEARCH_EDUCATION -> "cme/results"
            else -> ""
        }

        trackPageView(
            context,
            mLink = null,
            mModule = null,
            section = section,
            query = query,
            channel = channelForContentType(contentType)
        )
    }

    fun trackSeeAllResultsClick(context: Context, query: String? = null) {
        trackPageView(context, mLink = "type", mModule = "search-online", section = "browse-search/view", query = query)
    }

    fun trackBackToAllResultsClick(context: Context, query: String? = null) {
        trackPageView(context, mLink = "all-results", mModule = "search", section = "results", query = query)
    }

    /**
     * For example, SEARCH_NEWS gives "news and perspectives"; SEARCH_REFERENCE and unknown types
     * both give "reference and tools".
     */
    private fun channelForContentType(contentType: Int) = when (contentType) {
        Constants.SEARCH_NEWS -> "news and perspectives"
        Constants.SEARCH_EDUCATION -> "education"
        else -> "reference and tools"
    }

    private fun queryDataMap(query: String?): Map<String, Any> {
        // Null, empty or whitespace-only queries give an empty map; any other query is kept
        // unchanged, not trimmed, so " flu " stays " flu ".
        val normalizedQuery = query?.ifBlank { null } ?: return emptyMap()
        return mapOf("wapp.query" to normalizedQuery)
    }

    private fun trackPageView(
        context: Context,
        mLink: String?,
        mModule: String?,
        section: String,
        generatedPvid: String = "",
        query: String? = null,
        channel: String = "reference and tools"
    ) {
        // Any exception is logged and swallowed, so a tracking failure never reaches the caller. A
        // throw before the page view also skips the SolraRen event.
        try {
            // The deferred action is marked before the page view, and only when both link and
            // module are present.
            if (mLink != null && mModule != null) {
                trackDeferredOmnitureAction(mLink, mModule, query = query)
            }
            // The returned pvid comes from the helper; generatedPvid is passed through and is
            // empty by default.
            val pvid = omnitureHelper.sendPageViewCall(
                channel,
                "search",
                null,
                null,
                section,
                queryDataMap(query).ifEmpty { null },
                generatedPvid
            )
            // The pvid is stored only when it is non-empty and the context is a BaseActivity;
            // otherwise the page view still counts but nothing is saved.
            if (StringUtil.isNotEmpty(pvid) && context is BaseActivity) {
                context.mPvid = pvid
            }
            // The SolraRen screen view is sent after every page view that does not throw.
            sendSolraRenScreenEvent()
        } catch (e: Exception) {
            Log.e(TAG, "Analytics tracking failed", e)
        }
    }

    private fun trackDeferredOmnitureAction(
        mLink: String,
        mModule: String,
        query: String? = null,
        extraData: Map<String, Any>? = null
    ) {
        try {
            // With the + operator, extraData keys override a matching query key; the map is empty,
            // and null is passed, only when there is no usable query and no extra data.
            val dataMap = queryDataMap(query) + (extraData ?: emptyMap())
            omnitureHelper.markDeferredOmnitureAction(mModule, mLink, dataMap.ifEmpty { null })
        } catch (e: Exception) {
            Log.e(TAG, "Analytics tracking failed", e)
        }
    }

    /**
     * Always sends the custom variables built for "Search", whatever section was tracked.
     */
    private fun sendSolraRenScreenEvent() {
        SolraRenManager.sendScreenView(
            SolraRenManager.getCustomVariables("Search")
        )
    }

}
