package com.beltenex.networkgate.api

import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * Only the most recently registered screen in NetworkGateCampaignRegistry is active. Both
 * callbacks default to no-ops, so implementers override only what they need.
 */
interface NetworkGateInteractor {
    /**
     * Simplified request model containing only what's needed to build NetworkGate API requests.
     */
    fun getNetworkGateRequest(): NetworkGateRequest

    /**
     * Determines if the NetworkGate API should be called for this tile.
     * Default is true - override to disable for specific conditions.
     */
    val shouldCallNetworkGateAPI: Boolean
        get() = true

    /**
     * Called when NetworkGate data is successfully fetched for this tile.
     *
     * @param data The NetworkGate data (domain model) for campaign matching
     */
    fun onNetworkGateResponseReceived(data: NetworkGateData) {
        // Default no-op
    }

    /**
     * Called when NetworkGate fetch fails for this tile.
     */
    fun onNetworkGateFetchFailed(error: NetworkGateError) {
        // Default no-op
    }
}
