/*
 * Reads the repository's cache only: invoking it returns the stored data for a content ID, while
 * hasCached just checks presence.
 */
package com.beltenex.networkgate.domain.usecase

import com.beltenex.networkgate.domain.model.NetworkGateData
import com.beltenex.networkgate.domain.repository.INetworkGateRepository

/**
 * Use case for getting cached network gate data.
 */
internal class GetCachedNetworkGateDataUseCase(
    private val repository: INetworkGateRepository
) {
    /**
     * Null means no cached entry.
     */
    operator fun invoke(contentId: String): NetworkGateData? {
        return repository.getCached(contentId)
    }

    fun hasCached(contentId: String): Boolean {
        return repository.hasCached(contentId)
    }
}
