package com.beltenex.networkgate.data.repository

import com.beltenex.networkgate.api.NetworkGateConfig
import com.beltenex.networkgate.api.NetworkGateError
import com.beltenex.networkgate.api.NetworkGateRequest
import com.beltenex.networkgate.api.NetworkGateResult
import com.beltenex.networkgate.data.datasource.CacheDataSourceImpl
import com.beltenex.networkgate.data.datasource.RemoteDataSourceImpl
import com.beltenex.networkgate.domain.model.NetworkGateData
import com.beltenex.networkgate.domain.repository.ICacheDataSource
import com.beltenex.networkgate.domain.repository.INetworkGateRepository
import com.beltenex.networkgate.domain.repository.IRemoteDataSource
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implementation of the Network Gate data repository.
 *
 * Repository: Contacts APIs, implements in-memory cache, and handles request deduplication.
 * When two requests for the same content id are made simultaneously, they will share the same network response.
 */
class NetworkGateRepositoryImpl internal constructor(
    private val remoteDataSource: IRemoteDataSource = RemoteDataSourceImpl(),
    internal val cacheDataSource: ICacheDataSource = CacheDataSourceImpl(),
) : INetworkGateRepository {
    /**
     * Supervised background scope used to launch inflight network requests.
     *
     * Using a supervisor ensures one failing request does not cancel unrelated inflight requests.
     */
    private val repositoryScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Mutex to ensure thread-safe access to inflightTasks dictionary.
     */
    private val mutex = Mutex()
    
    /**
     * Dictionary of inflight async tasks keyed by contentId.
     */
    private val inflightTasks = mutableMapOf<String, Deferred<NetworkGateData>>()
    
    override fun fetchNetworkGateData(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
        forceRefresh: Boolean,
    ): Flow<NetworkGateResult<NetworkGateData>> = flow {
        // Return cached data if available and forceRefresh is false
        if (!forceRefresh) {
            // Cached data is served even when the config is disabled, and a cache hit emits no
            // Loading.
            val cachedData = cacheDataSource.get(params.contentId)
            if (cachedData != null) {
                emit(NetworkGateResult.Success(cachedData))
                return@flow
            }
        }
        
        // No cached raw data, start the fetch
        emit(NetworkGateResult.Loading)
        
        // Check if client has enabled Network Gate
        if (!config.isEnabled) {
            // Collectors see Loading before this error.
            emit(NetworkGateResult.Error(NetworkGateError.FeatureDisabledByConfiguration()))
            return@flow
        }
        
        val campaignGate = try {
            // Fetch data from API
            val fetched = fetchFromNetwork(config, params)
            
            // Cache result
            cacheDataSource.put(params.contentId, fetched)
            fetched
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the collector is not reported as an Error result.
            throw e
        } catch (e: NetworkGateError) {
            // Errors already of this type pass through unwrapped, and anything else becomes an
            // APIError below.
            emit(NetworkGateResult.Error(e))
            return@flow
        } catch (e: Exception) {
            emit(NetworkGateResult.Error(NetworkGateError.APIError(e)))
            return@flow
        }
        emit(NetworkGateResult.Success(campaignGate))
    }
    
    override suspend fun fetchNetworkGateDataSync(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
        forceRefresh: Boolean,
    ): NetworkGateData? {
        // Unlike the Flow variant, a disabled config returns null even when data is cached.
        if (!config.isEnabled) {
            return null
        }

        // Return cached data if available and forceRefresh is false
        if (!forceRefresh) {
            val cachedData = cacheDataSource.get(params.contentId)
            if (cachedData != null) return cachedData
        }

        // Errors are not caught here and reach the caller as thrown exceptions.
        val personalizedGate = fetchFromNetwork(config, params)
        cacheDataSource.put(params.contentId, personalizedGate)
        return personalizedGate
    }
    
    override fun getCached(contentId: String): NetworkGateData? = cacheDataSource.get(contentId)
    
    override fun hasCached(contentId: String): Boolean = cacheDataSource.contains(contentId)
    
    override fun removeCached(contentId: String): NetworkGateData? = cacheDataSource.remove(contentId)
    
    override fun clearCache() = cacheDataSource.clear()
    
    /**
     * Fetch data from the network or reuse an inflight request.
     *
     * Implements request deduplication:
     * - Callers who share the same contentId will share the same network response
     * - This prevents duplicate API calls for the same content
     *
     * Implementation detail:
     * 1. Try to find an existing inflight task for the contentId.
     * 2. If found, `await()` that task and return the result (deduplication).
     * 3. If not found, create a new background task by launching an `async` on `repositoryScope`.
     * 
     * 
     * The implementation uses a `Mutex` to guard access to `inflightTasks`.
     */
    internal suspend fun fetchFromNetwork(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
    ): NetworkGateData {
        // Deduplication is keyed by contentId alone, so a caller that joins an inflight task gets
        // the result built from the first caller's config and params, including its cookies, url
        // and timeout.
        val requestId = params.contentId

        // Lookup and registration happen under one lock, so two concurrent callers for the same
        // contentId can never both start a request.
        val (task, isNewTask) = mutex.withLock {
            val existing = inflightTasks[requestId]
            if (existing != null) {
                // Reuse existing task for this contentId
                Pair(existing, false)
            } else {
                // Create new task and register it as the inflight task for this contentId
                val newTask = repositoryScope.async {
                    // Runs in repositoryScope rather than the caller's scope, so cancelling one
                    // waiting caller does not cancel the request others share. Its cleanup needs
                    // the same mutex, so it cannot remove the entry before the insert below has
                    // finished.
                    executeRequest(config, params)
                }
                inflightTasks[requestId] = newTask
                Pair(newTask, true)
            }
        }
        
        return try {
            // Every sharer receives the same result or the same exception.
            task.await()
        } catch (e: Exception) {
            // Only the owner removes the entry on failure.
            if (isNewTask) {
                // CancellationException is an Exception, so this also runs when the owner is
                // cancelled while waiting. Later callers then start a new request instead of
                // joining the one still running.
                mutex.withLock { inflightTasks.remove(requestId) }
            }
            throw e
        }
    }
    
    /**
     * Execute the actual network request with request parameters.
     *
     * Removes the task from the dictionary after the request completes.
     */
    private suspend fun executeRequest(
        config: NetworkGateConfig,
        params: NetworkGateRequest,
    ): NetworkGateData {
        val requestId = params.contentId
        val currentJob = coroutineContext[Job]
        return try {
            remoteDataSource.fetchCampaignData(
                scode = params.scode,
                contentId = params.contentId,
                contentType = params.contentType,
                cmsType = params.cmsType,
                url = params.url,
                cookiesString = config.cookiesString,
                environment = config.environment.name,
                timeoutMs = config.timeoutMs,
            )
        } finally {
            // Remove from inflight after the task completes
            mutex.withLock {
                // Runs on success, failure and cancellation, so a finished task is never handed to
                // a later caller.
                if (inflightTasks[requestId] === currentJob) {
                    inflightTasks.remove(requestId)
                }
            }
        }
    }

    companion object {
        /**
         * Shared instance with default in-memory cache and remote data source configuration.
         *
         * This lazily created `INetworkGateRepository` can be used by callers without requiring
         * explicit wiring for dependency injection.
         */
        @JvmStatic
        val shared: INetworkGateRepository by lazy {
            NetworkGateRepositoryImpl()
        }
    }
}
