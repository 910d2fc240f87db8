package com.raltelor.android.drugs

import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * Analytics values the screens add to their page views and actions. Written from its callers (the
 * podcast and calculator hosts): only the network-gate campaign values are asked for.
 */
object OmnitureValues {

    /**
     * The campaign values of [data] under the names the network-gate service gives them; values it
     * did not send are left out.
     */
    fun getNetworkGateCampaignOmnitureData(data: NetworkGateData): HashMap<String, Any> {
        val values = HashMap<String, Any>()
        data.contentId?.let { values["contentId"] = it }
        data.bundleId?.let { values["bundleId"] = it }
        data.actId?.let { values["actId"] = it }
        data.expandedBrandId?.let { values["expandedBrandId"] = it }
        data.deliverableId?.let { values["sfDeliverableID"] = it }
        data.deliverableName?.let { values["sfDeliverableName"] = it }
        return values
    }
}
