package com.beltenex.networkgate.data.mapper

import com.beltenex.networkgate.api.NetworkGateModel
import com.beltenex.networkgate.api.NetworkGateResponse
import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * Mapper object for converting between data layer models and domain models.
 */
internal object NetworkGateDataMapper {

    /**
     * Converts a data layer response to a domain model.
     *
     * @param response The data layer API response
     * @return Domain model representing the same data
     */
    fun toDomain(response: NetworkGateResponse): NetworkGateData {
        // Values pass through unchanged, so no lowercasing happens here. deliverableID on the data
        // model maps to deliverableId on the domain model.
        return NetworkGateData(
            contentId = response.contentId,
            bundleId = response.networkGateModel.bundleId,
            actId = response.networkGateModel.actId,
            expandedBrandId = response.networkGateModel.expandedBrandId,
            deliverableId = response.networkGateModel.deliverableID,
            deliverableName = response.networkGateModel.deliverableName
        )
    }

    /**
     * Converts a domain model back to a data layer response.
     */
    fun toData(data: NetworkGateData): NetworkGateResponse {
        // Every domain field is copied back, contentId included. Named arguments keep the
        // NetworkGateModel mapping independent of its parameter order.
        return NetworkGateResponse(
            networkGateModel = NetworkGateModel(
                bundleId = data.bundleId,
                expandedBrandId = data.expandedBrandId,
                deliverableID = data.deliverableId,
                deliverableName = data.deliverableName,
                actId = data.actId
            ),
            contentId = data.contentId
        )
    }
}
