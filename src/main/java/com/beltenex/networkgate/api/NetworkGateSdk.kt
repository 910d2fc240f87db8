/*
 * Wraps an INetworkGateRepository behind one facade that offers three ways to fetch (a flow, a
 * suspend call and a callback) plus cache lookup and removal by contentId. The three use cases are
 * built once from the same repository, so they share its cache state. The suspend fetch skips the
 * use cases and calls the repository directly. The callback overload collects the flow on an
 * SDK-owned main-thread scope and forwards only success and error results.
 */
package com.beltenex.networkgate.api

import com.beltenex.networkgate.data.repository.NetworkGateRepositoryImpl
import com.beltenex.networkgate.domain.model.NetworkGateData
import com.beltenex.networkgate.domain.repository.INetworkGateRepository
import com.beltenex.networkgate.domain.usecase.ClearNetworkGateCacheUseCase
import com.beltenex.networkgate.domain.usecase.FetchNetworkGateDataUseCase
import com.beltenex.networkgate.domain.usecase.GetCachedNetworkGateDataUseCase
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Main entry point for the NetworkGate SDK.
 */
class NetworkGateSdk private constructor(
    private val repository: INetworkGateRepository
) {

    private val fetchNetworkGateDataUseCase = FetchNetworkGateDataUseCase(repository)
    private val getCachedNetworkGateDataUseCase = GetCachedNetworkGateDataUseCase(repository)
    private val clearNetworkGateCacheUseCase = ClearNetworkGateCacheUseCase(repository)
    /**
     * SupervisorJob keeps one failed callback job from cancelling other jobs launched on this
     * scope, and Dispatchers.Main makes callback methods run on the main thread.
     */
    private val sdkScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    companion object {
        // Built on first access from NetworkGateRepositoryImpl.shared, with Kotlin's default
        // synchronized lazy, so every caller gets the same instance.
        @JvmStatic
        val shared: NetworkGateSdk by lazy {
            NetworkGateSdk(NetworkGateRepositoryImpl.shared)
        }

        // Each call makes a new SDK with its own use cases and scope around the given repository.
        @JvmStatic
        fun create(repository: INetworkGateRepository): NetworkGateSdk {
            return NetworkGateSdk(repository)
        }


        // Returns the same repository instance that backs shared, so an SDK created from it shares
        // that repository's state.
        @JvmStatic
        fun createRepository(): INetworkGateRepository {
            return NetworkGateRepositoryImpl.shared
        }
    }

    /**
     * Fetches network gate data as a flow of [NetworkGateResult].
     */
    fun fetchNetworkGateData(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
        forceRefresh: Boolean = false
    ): Flow<NetworkGateResult<NetworkGateData>> =
        fetchNetworkGateDataUseCase(config, params, forceRefresh)

    /**
     * Suspend version that returns the data directly.
     */
    suspend fun fetchNetworkGateDataSync(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
        forceRefresh: Boolean = false
    ): NetworkGateData? =
        repository.fetchNetworkGateDataSync(config, params, forceRefresh)

    /**
     * JvmOverloads gives Java callers an overload without forceRefresh, which defaults to false;
     * the returned Job lets the caller cancel collection.
     */
    @JvmOverloads
    fun fetchNetworkGateData(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
        callback: NetworkGateDataCallback,
        forceRefresh: Boolean = false
    ): Job = sdkScope.launch {
        // Loading results are dropped, while each Success or Error is forwarded, so a flow
        // emitting several results calls the callback several times.
        fetchNetworkGateData(config, params, forceRefresh).collect { result ->
            when (result) {
                is NetworkGateResult.Loading -> { /* No-op for callback */ }
                is NetworkGateResult.Success -> callback.onSuccess(result.data)
                is NetworkGateResult.Error -> callback.onError(result.error)
            }
        }
    }

    /** Get cached data for the given contentId, if any. */
    fun getCachedData(contentId: String): NetworkGateData? =
        getCachedNetworkGateDataUseCase(contentId)

    /** Whether cache exists for the given contentId. */
    fun hasCachedData(contentId: String): Boolean =
        getCachedNetworkGateDataUseCase.hasCached(contentId)

    /** Remove cache for a specific contentId. */
    fun removeCachedData(contentId: String) =
        clearNetworkGateCacheUseCase.remove(contentId)

    /** Clear all cached network gate data. */
    fun clearCache() = clearNetworkGateCacheUseCase()
}
