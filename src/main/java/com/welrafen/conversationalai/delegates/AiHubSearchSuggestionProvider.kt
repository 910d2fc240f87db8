package com.welrafen.conversationalai.delegates

/**
 * Implementations may suspend, so callers must call this from a coroutine.
 */
interface AiHubSearchSuggestionProvider {
    /**
     * Returns search suggestions for the given [query].
     *
     * @param query The user's current search input text.
     * @param limit Maximum number of suggestions to return.
     * @return A list of suggested query strings.
     */
    suspend fun getSuggestions(query: String, limit: Int): List<String>
}
