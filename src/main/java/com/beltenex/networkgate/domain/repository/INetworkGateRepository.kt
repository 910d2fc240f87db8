package com.beltenex.networkgate.domain.repository

import com.beltenex.networkgate.api.NetworkGateConfig
import com.beltenex.networkgate.api.NetworkGateRequest
import com.beltenex.networkgate.api.NetworkGateResult
import com.beltenex.networkgate.domain.model.NetworkGateData

import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for Network Gate operations.
 *
 * Defines the contract that data layer implementations must fulfill.
 */
interface INetworkGateRepository {

    /**
     * Fetches network gate data for the given configuration.
     *
     * @param config Configuration for the fetch
     * @param params Request parameters
     * @param forceRefresh Whether to force a refresh
     * @return Flow emitting the results of the fetch
     */
    fun fetchNetworkGateData(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
        forceRefresh: Boolean = false
    ): Flow<NetworkGateResult<NetworkGateData>>

    /**
     * Gets cached data for a given content ID.
     *
     * @param contentId Content identifier
     * @return Cached data if available, null otherwise
     */
    fun getCached(contentId: String): NetworkGateData?

    /**
     * Checks if cached data exists.
     *
     * @param contentId Content identifier
     * @return true if cached, false otherwise
     */
    fun hasCached(contentId: String): Boolean

    /**
     * Removes cached data for a given content ID.
     *
     * @param contentId Content identifier
     * @return The removed data, or null
     */
    fun removeCached(contentId: String): NetworkGateData?

    /**
     * Clears all cached data.
     */
    fun clearCache()

    /**
     * Fetches network gate data as a single suspending call.
     */
    suspend fun fetchNetworkGateDataSync(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
        forceRefresh: Boolean = false
    ): NetworkGateData?
}
