/*
 * Turns callback-driven local and external search tasks into suspend functions and keeps in-memory
 * search state keyed by query. Each search call suspends until the task's listener fires, and
 * cancelling the coroutine cancels the task. The tasks run on two small bounded thread pools.
 * Results are cached per query and mode, and paginated flows and page numbers are keyed by a
 * combined query-and-mode string. After cleanup shuts the pools down, the rejection handler throws
 * for every new search.
 */
package com.raltelor.android.search.data

import android.app.Application
import android.util.Log
import com.raltelor.android.activity.search.SearchMode
import com.raltelor.android.activity.search.SearchParser
import com.raltelor.android.activity.search.model.CRData
import com.raltelor.android.parser.model.Article
import com.raltelor.android.task.SearchExternalTask
import com.raltelor.android.task.SearchLocalTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject

class SearchRepository(private val application: Application) {

    /**
     * Each query maps to a per-mode result map; that inner map is replaced through compute rather
     * than changed in place, so a reader's map does not change under it.
     */
    private val searchResultsCache = ConcurrentHashMap<String, Map<SearchMode, List<Any>>>()
    /**
     * Keyed by pageKey, so the same query in different modes gets separate flows.
     */
    private val paginatedResults = ConcurrentHashMap<String, MutableStateFlow<List<Any>>>()
    /**
     * A missing key reads as page 0 through getCurrentPage.
     */
    private val currentPages = ConcurrentHashMap<String, Int>()

    /**
     * With a 20-slot queue, threads beyond the core count are only started once the queue is full,
     * so local work tops out at 4 running plus 20 queued.
     */
    private val localSearchExecutor = boundedThreadPool(corePoolSize = 2, maxPoolSize = 4)
    /**
     * Same pool shape as the local one: at most 6 running and 20 queued.
     */
    private val externalSearchExecutor = boundedThreadPool(corePoolSize = 3, maxPoolSize = 6)

    /**
     * Runs a local search task and suspends until it reports its results.
     */
    suspend fun searchLocal(query: String, searchMode: SearchMode, resultCount: Int = 25): List<CRData> = suspendCancellableCoroutine { cont ->
        val task = SearchLocalTask(application, searchMode, resultCount, 0, object : SearchLocalTask.SearchLocalCompleteListener {
            // The list is copied so later changes by the task do not reach the caller; if the
            // coroutine was already cancelled, the result is dropped.
            override fun onSearchComplete(searchResults: MutableList<CRData>) {
                cont.resume(searchResults.toList(), onCancellation = {})
            }

            override fun onNoSearchResults() {
                cont.resume(emptyList(), onCancellation = {})
            }
        })
        // The query is passed as the task parameter here, while the external task takes it through
        // its constructor.
        task.executeOnExecutor(localSearchExecutor, query)
        // Cancels with interruption so a running search can stop early instead of finishing unused
        // work.
        cont.invokeOnCancellation {
            task.cancel(true)
        }
    }

    /**
     * The mode is turned into a query string first; an unknown mode sends an empty string and logs
     * an error.
     */
    suspend fun fetchExternalPage(mode: SearchMode, query: String, page: Int, size: Int = 50): ExternalSearchOutcome =
        suspendCancellableCoroutine { cont ->
            val task = SearchExternalTask(application, toQueryString(mode), query, size, page, object : SearchExternalTask.SearchExternalCompleteListener {
                override fun onSearchComplete(result: JSONObject) {
                    cont.resume(ExternalSearchOutcome.Success(result), onCancellation = {})
                }

                override fun onNoInternet() {
                    cont.resume(ExternalSearchOutcome.NoInternet, onCancellation = {})
                }
            })
            // Runs with no arguments because query, page and size were already given to the task's
            // constructor.
            task.executeOnExecutor(externalSearchExecutor)
            cont.invokeOnCancellation { task.cancel(true) }
        }

    @Throws(JSONException::class)
    fun parseReferenceItems(json: JSONObject): List<CRData> = SearchParser.parseReferencefromJSON(json)

    @Throws(JSONException::class)
    fun parseArticleItems(json: JSONObject): List<Article> =
        SearchParser.parseArticles(json, application)

    /**
     * Returns at most one suggestion, and returns an empty list for any missing or malformed data,
     * spellcheck or suggestions field.
     */
    fun extractSpellcheckSuggestions(json: JSONObject): List<String> {
        val suggestions = try {
            val dataObject = json.getJSONObject("data")
            if (!dataObject.has("spellcheck")) return emptyList()
            val spellcheck = dataObject.getJSONObject("spellcheck")
            if (!spellcheck.has("suggestions")) return emptyList()
            spellcheck.getJSONArray("suggestions")
        } catch (_: Exception) {
            return emptyList()
        }

        if (suggestions.length() == 0) return emptyList()

        return try {
            val firstSuggestion =
                when {
                    // Three shapes are handled for the first element: a nested suggestion object
                    // holding query, a flat object with query, or otherwise the whole object as
                    // JSON text.
                    suggestions.getJSONObject(0).has("suggestion") -> {
                        suggestions.getJSONObject(0).getJSONObject("suggestion").getString("query")
                    }
                    suggestions.getJSONObject(0).has("query") -> {
                        suggestions.getJSONObject(0).getString("query")
                    }
                    else -> {
                        suggestions.getJSONObject(0).toString()
                    }
                }
            firstSuggestion?.let { listOf(it) } ?: emptyList()
        } catch (e1: Exception) {
            // Reached when element 0 is not an object, for example ["cats"], which yields
            // ["cats"]; anything unreadable gives an empty list.
            try {
                listOf(suggestions.getString(0))
            } catch (e2: Exception) {
                emptyList()
            }
        }
    }

    // Cache management
    fun getCachedResults(query: String, mode: SearchMode): List<Any>? =
        searchResultsCache[query]?.get(mode)

    fun cacheResults(query: String, mode: SearchMode, results: List<Any>) {
        // compute is atomic per query, so concurrent writes for different modes of one query do
        // not overwrite each other.
        searchResultsCache.compute(query) { _, existing ->
            val updated = existing?.toMutableMap() ?: mutableMapOf()
            updated[mode] = results
            updated
        }
    }

    // Pagination management
    fun getOrCreatePaginatedFlow(query: String, mode: SearchMode): MutableStateFlow<List<Any>> =
        paginatedResults.computeIfAbsent(pageKey(query, mode)) { MutableStateFlow(emptyList()) }

    /**
     * Unlike getOrCreatePaginatedFlow, this returns null when no flow has been created yet.
     */
    fun getPaginatedFlow(query: String, mode: SearchMode): MutableStateFlow<List<Any>>? =
        paginatedResults[pageKey(query, mode)]

    /**
     * Collectors that already hold the removed flow keep the old instance, while the next
     * getOrCreatePaginatedFlow call makes a new empty one.
     */
    fun clearPagination(query: String, mode: SearchMode) {
        val key = pageKey(query, mode)
        currentPages.remove(key)
        paginatedResults.remove(key)
    }

    fun getCurrentPage(query: String, mode: SearchMode): Int =
        currentPages[pageKey(query, mode)] ?: 0

    fun setCurrentPage(query: String, mode: SearchMode, page: Int) {
        currentPages[pageKey(query, mode)] = page
    }

    /**
     * Only page counters are cleared; cached results and paginated flows stay.
     */
    fun resetPages() {
        currentPages.clear()
    }

    fun removeExternalSearchDriver(query: String) {
        // Returning null when the query is absent adds no entry. filterIsInstance also drops any
        // non-CRData items from the reference list.
        searchResultsCache.compute(query) { _, existing ->
            val updated = existing?.toMutableMap() ?: return@compute null
            updated[SearchMode.SEARCH_REFERENCE]
                ?.filterIsInstance<CRData>()
                ?.filterNot { it.isExternalSearchDriver }
                ?.let { updated[SearchMode.SEARCH_REFERENCE] = it }
            updated
        }

        // The same filter is applied to the live flow, so collectors get a list without driver
        // entries and without non-CRData items.
        paginatedResults[pageKey(query, SearchMode.SEARCH_REFERENCE)]?.let { flow ->
            flow.value = flow.value
                .filterIsInstance<CRData>()
                .filterNot { it.isExternalSearchDriver }
        }
    }

    /**
     * shutdown lets tasks that are already queued finish, but their results may land after the
     * maps have been cleared.
     */
    fun cleanup() {
        localSearchExecutor.shutdown()
        externalSearchExecutor.shutdown()
        searchResultsCache.clear()
        paginatedResults.clear()
        currentPages.clear()
    }

    private fun boundedThreadPool(corePoolSize: Int, maxPoolSize: Int): ThreadPoolExecutor =
        ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            1,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(20),
        ).apply {
            // On rejection, retry queueing once before rejecting the task
            setRejectedExecutionHandler { runnable, executor ->
                if (executor.isShutdown || !executor.queue.offer(runnable)) {
                    // The rejected task never runs, so the caller gets an exception.
                    Log.w(TAG, "Search executor unavailable, rejecting task")
                    // The throw comes out of executeOnExecutor inside the suspending block, so the
                    // search call fails instead of hanging.
                    throw RejectedExecutionException("Search executor cannot accept task")
                }
            }
        }

    /**
     * For example, query "cat" with SEARCH_NEWS gives "cat_SEARCH_NEWS", using the mode's string
     * form.
     */
    private fun pageKey(query: String, mode: SearchMode): String = "${query}_$mode"

    /**
     * Only reference, news and education modes have a remote query name.
     */
    private fun toQueryString(mode: SearchMode): String = when (mode) {
        SearchMode.SEARCH_REFERENCE -> "profreference"
        SearchMode.SEARCH_NEWS -> "profnews"
        SearchMode.SEARCH_EDUCATION -> "profeducation"
        else -> "".also {
            Log.e(TAG, "Unknown SearchMode: $mode")
        }
    }

    companion object {
        private const val TAG = "SearchRepository"
        const val MAX_BUCKET_ITEMS = 6
        const val MAX_AUTOCOMPLETE_ITEMS = 25
        const val PAGE_SIZE = 20
        const val RESULTS_SET = 50
    }
}
