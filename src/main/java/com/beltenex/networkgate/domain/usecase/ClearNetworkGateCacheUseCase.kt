/*
 * Forwards cache removal to the repository: invoking it empties the whole cache, while remove
 * evicts one entry.
 */
package com.beltenex.networkgate.domain.usecase

import com.beltenex.networkgate.domain.model.NetworkGateData
import com.beltenex.networkgate.domain.repository.INetworkGateRepository

/**
 * Use case for clearing the network gate cache.
 */
internal class ClearNetworkGateCacheUseCase(
    private val repository: INetworkGateRepository
) {
    operator fun invoke() {
        repository.clearCache()
    }

    /**
     * Returns the evicted data, or null if nothing was cached.
     */
    fun remove(contentId: String): NetworkGateData? {
        return repository.removeCached(contentId)
    }
}
