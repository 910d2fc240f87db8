package com.beltenex.networkgate.domain.repository

import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * Interface for local cache operations.
 */
internal interface ICacheDataSource {

    /**
     * Retrieves cached data for a given content ID.
     *
     * @param contentId The content identifier
     * @return Cached NetworkGateData if available, null otherwise
     */
    fun get(contentId: String): NetworkGateData?

    /**
     * Stores data in the cache.
     *
     * @param contentId The content identifier
     * @param data The data to cache
     */
    fun put(contentId: String, data: NetworkGateData)

    /**
     * Removes cached data for a given content ID.
     *
     * @param contentId The content identifier
     * @return The removed data, or null if not found
     */
    fun remove(contentId: String): NetworkGateData?

    /**
     * Checks if data exists in the cache for a given content ID.
     *
     * @param contentId The content identifier
     * @return true if cached data exists, false otherwise
     */
    fun contains(contentId: String): Boolean

    /**
     * Clears all cached data.
     */
    fun clear()

    /**
     * Returns the number of items currently in the cache.
     */
    fun size(): Int
}
