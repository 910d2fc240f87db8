package com.beltenex.networkgate.domain.model

import java.util.Locale

/**
 * Domain model representing NetworkGate campaign data.
 *
 * This is the domain representation, independent of data layer structures.
 */
data class NetworkGateData(
    val contentId: String?,
    val bundleId: String?,
    val actId: String?,
    val expandedBrandId: String?,
    val deliverableId: String?,
    val deliverableName: String?
) {
    /**
     * Returns a copy with all fields except contentId lowercased.
     */
    fun toLowercase(): NetworkGateData = copy(
        bundleId = bundleId?.lowercase(Locale.ROOT),
        actId = actId?.lowercase(Locale.ROOT),
        expandedBrandId = expandedBrandId?.lowercase(Locale.ROOT),
        deliverableId = deliverableId?.lowercase(Locale.ROOT),
        deliverableName = deliverableName?.lowercase(Locale.ROOT)
    )
}
