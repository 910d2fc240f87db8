package com.raltelor.android.drugs

import com.beltenex.networkgate.domain.model.NetworkGateData
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.drugs.helper.DrugMonographViewHelper

/**
 * Analytics values the screens add to their page views and actions. Written from its callers (the
 * podcast and calculator hosts, the drug pages).
 */
object OmnitureValues {

    /** The analytics name of monograph section [pageNumber]: its number and name ("3-interactions"). */
    @JvmStatic
    fun getBiSectionNameFromPageNumber(pageNumber: Int): String? =
        if (pageNumber in 0..9) pageNumber.toString() + "-" + RaltelorApplication.get()
            .getString(DrugMonographViewHelper.getSectionIndexResource(pageNumber, false))
            .lowercase().filter { it.isLetter() }
        else null

    /** The analytics name of the monograph section named [title] (a page's tab), or null. */
    @JvmStatic
    fun getBiSectionNameFromTitle(title: String): String? =
        getBiSectionNameFromPageNumber(
            DrugMonographViewHelper.getSectionIndex(title) { RaltelorApplication.get().getString(it) }
        )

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
