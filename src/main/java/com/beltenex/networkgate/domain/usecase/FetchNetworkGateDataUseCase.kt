package com.beltenex.networkgate.domain.usecase

import com.beltenex.networkgate.api.NetworkGateConfig
import com.beltenex.networkgate.api.NetworkGateRequest
import com.beltenex.networkgate.api.NetworkGateResult
import com.beltenex.networkgate.domain.model.NetworkGateData
import com.beltenex.networkgate.domain.repository.INetworkGateRepository

import kotlinx.coroutines.flow.Flow

/**
 * Use case for fetching network gate data.
 *
 * Delegates to the repository, hiding its implementation details.
 *
 * @property repository The repository interface
 */
internal class FetchNetworkGateDataUseCase(
    private val repository: INetworkGateRepository
) {
    /**
     * All arguments go straight to the repository, which decides how forceRefresh interacts with
     * the cache. forceRefresh defaults to false, matching the repository default.
     */
    operator fun invoke(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
        forceRefresh: Boolean = false
    ): Flow<NetworkGateResult<NetworkGateData>> {
        return repository.fetchNetworkGateData(config, params, forceRefresh)
    }
}
