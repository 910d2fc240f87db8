/*
 * Requests the network gate campaign service for one content id.
 */
package com.welrafen.podcasts.listeners

interface NetworkGateCampaignServiceListener {
    fun requestNetworkGateCampaignService(contentId: String)
}
