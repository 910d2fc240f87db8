/*
 * Process-wide holder that creates Core once and hands it to callers. If core is already set,
 * initialize answers at once. Otherwise, on the IO scope and under a mutex, it builds CoreImpl,
 * the configuration refresher and the event-to-data-store connector, then publishes core, calls
 * back and starts refreshing.
 */
package com.solraren.core

import android.content.Context

import com.solraren.core.config.ConfigurationAutoRefresher
import com.solraren.core.config.ConfigurationDownloader
import com.solraren.core.connector.DataStoreConnector
import com.solraren.core.datastore.DataStoreService
import com.solraren.core.network.HttpClient
import com.solraren.core.network.HttpRequestHandler
import com.solraren.core.statemanager.persistence.FileStateStoreService
import com.solraren.core.util.ApplicationInfoBuilder
import com.solraren.core.util.BuildConfigWrapper

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object CoreSdk {

    /**
     * Serializes initialize so that concurrent first calls build only one Core.
     */
    internal val mutex = Mutex()
    internal var bgDispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Callbacks on the launched path are delivered on this dispatcher, which is main by default.
     */
    internal var onInitDispatcher: CoroutineDispatcher = Dispatchers.Main
    internal val ioScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }

    internal lateinit var configAutoRefresher: ConfigurationAutoRefresher
    /**
     * Volatile so that the unlocked isInitialized check in initialize sees a core written by the
     * IO coroutine.
     */
    @Volatile
    lateinit var core: Core

    fun setHttpRequestHandler(requestHandler: HttpRequestHandler) {
        HttpClient.setRequestHandler(requestHandler)
    }

    /**
     * Replaces core synchronously, outside the mutex. No refresher or connector is built, so
     * events are not attached to the data store.
     */
    fun resetForTesting(context: Context) {
        val appContext = context.applicationContext
        val stateStoreServiceProvider = FileStateStoreService.Provider(appContext, ioScope)
        val dataStoreServiceProvider = DataStoreService.Provider(appContext)
        val applicationInfoBuilderProvider = ApplicationInfoBuilder.Provider(appContext)
        core = CoreImpl(
            context = appContext,
            stateStoreService = stateStoreServiceProvider,
            dataStoreServiceProvider = dataStoreServiceProvider,
            contextInfoBuilder = applicationInfoBuilderProvider,
        )
    }

    fun initialize(context: Context, onInitComplete: (Core) -> Unit) {
        // On this fast path the callback runs synchronously on the caller's thread, not on
        // onInitDispatcher.
        if (::core.isInitialized) {
            return onInitComplete(core)
        }

        // withLock suspends rather than blocks, so waiting callers hold no IO thread.
        ioScope.launch {
            mutex.withLock {
                // Rechecked under the lock, since another call may have finished initialization
                // while this one waited.
                if (::core.isInitialized) {
                    withContext(onInitDispatcher) { onInitComplete(core) }
                } else {
                    // Using the application context keeps long-lived services from holding an
                    // Activity.
                    val appContext = context.applicationContext

                    // 1/ Instantiate core module.
                    val stateStoreServiceProvider = FileStateStoreService.Provider(appContext, ioScope)
                    val dataStoreServiceProvider = DataStoreService.Provider(appContext)
                    val applicationInfoBuilderProvider = ApplicationInfoBuilder.Provider(appContext)
                    // Core is published only after the refresher and connector below exist.
                    val newCore = CoreImpl(
                        context = appContext,
                        stateStoreService = stateStoreServiceProvider,
                        dataStoreServiceProvider = dataStoreServiceProvider,
                        contextInfoBuilder = applicationInfoBuilderProvider,
                    )

                    // 2/ Instantiate Config auto refresher
                    configAutoRefresher =
                        ConfigurationAutoRefresher(
                            sdkStateManager = newCore.stateManager,
                            configurationDownloader = ConfigurationDownloader(HttpClient(), BuildConfigWrapper()),
                        )

                    // 2.5/ Initialize persistence of events.
                    val connector = DataStoreConnector(persistance =  newCore.dataStoreSdkOperations)
                    newCore.eventSource.addConsumer(connector)
                    // Core is written inside the lock and before the callback, so onInitComplete
                    // and later fast-path calls see this instance. The refresher starts only after
                    // the callback returns.
                    core = newCore

                    // 3/ Notify that initialization is complete.
                    withContext(onInitDispatcher) { onInitComplete(core) }

                    // 4/ Refresh configuration.
                    configAutoRefresher.start()
                }
            }
        }
    }
}
