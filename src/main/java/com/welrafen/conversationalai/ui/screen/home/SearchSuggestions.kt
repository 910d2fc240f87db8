/*
 * Turns a typed query into a short, cleaned list of suggestions from an optional provider, and
 * decides when that list should be visible. fetchSearchSuggestions trims the query, asks the
 * provider, then passes the results through normalizeSearchSuggestions.
 */
package com.welrafen.conversationalai.ui.screen.home

import com.welrafen.conversationalai.delegates.AiHubSearchSuggestionProvider
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Keeps the first spelling of each case-insensitive duplicate after trimming, so ["Kotlin ",
 * "kotlin", " "] becomes ["Kotlin"].
 */
internal fun normalizeSearchSuggestions(
    raw: List<String>,
    max: Int = MAX_SEARCH_SUGGESTIONS,
): List<String> = raw.asSequence()
    .map(String::trim)
    .filter(String::isNotEmpty)
    .distinctBy { suggestion -> suggestion.lowercase(Locale.ROOT) }
    .take(max)
    .toList()

internal suspend fun fetchSearchSuggestions(
    query: String,
    provider: AiHubSearchSuggestionProvider?,
): List<String> {
    val normalizedQuery = query.trim()
    if (provider == null || normalizedQuery.isEmpty()) return emptyList()

    return try {
        normalizeSearchSuggestions(provider.getSuggestions(normalizedQuery, MAX_SEARCH_SUGGESTIONS))
    } catch (cancellation: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed as an ordinary failure; any other
        // exception just yields no suggestions.
        throw cancellation
    } catch (_: Exception) {
        emptyList()
    }
}

internal fun shouldShowSearchSuggestions(
    isFocused: Boolean,
    text: String,
    suggestions: List<String>,
): Boolean = isFocused && text.isNotBlank() && suggestions.isNotEmpty()

internal const val SEARCH_SUGGESTION_DEBOUNCE_MS = 150L
internal const val MAX_SEARCH_SUGGESTIONS = 6
internal const val SUGGESTION_SELECTION_HIGHLIGHT_MS = 120L
