/*
 * Keeps the remote configuration current by downloading it once on start() and again on each later
 * app resume, then passing the result to the SDK state manager. start() launches a download at
 * once and then registers a process lifecycle observer on the main thread; stop() unregisters that
 * observer. Downloads run on the given scope, which by default uses a single-thread executor.
 * State manager updates switch to the main dispatcher. downloadJob lets only one download run at a
 * time.
 */
package com.solraren.core.config

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.util.CsqLogger
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ConfigurationAutoRefresher(
    internal val sdkStateManager: SdkStateManager,
    private val configurationDownloader: ConfigurationDownloader,
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher()),
    private val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get(),
    private val configMapper: ConfigMapper = ConfigMapper(),
) {
    /**
     * Holds the most recent download so that a request made while it is still active is dropped
     * rather than queued.
     */
    private var downloadJob: Job? = null

    // start() already downloads, so the resume that follows registration is skipped
    private var shouldIgnoreFirstResume = true

    private val appLifeCycleObserver =
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                if (shouldIgnoreFirstResume) {
                    // The flag is never set back, so after stop() and a later start() the replayed
                    // resume does request a download; it is skipped only if the start() download
                    // is still active.
                    shouldIgnoreFirstResume = false
                } else {
                    downloadConfiguration()
                }
            }
        }

    fun start() {
        CsqLogger.i("ConfigurationAutoRefresher - Activating...")
        downloadConfiguration()

        // Lifecycle observers must be added on the main thread, and Main.immediate runs this
        // inline when the caller is already there.
        scope.launch(Dispatchers.Main.immediate) {
            lifecycleOwner.lifecycle.addObserver(appLifeCycleObserver)
        }
    }

    fun stop() {
        CsqLogger.i("ConfigurationAutoRefresher - Deactivating...")
        scope.launch(Dispatchers.Main.immediate) {
            lifecycleOwner.lifecycle.removeObserver(appLifeCycleObserver)
        }
    }

    private fun downloadConfiguration() {
        // A resume that arrives during a download triggers no second download afterwards.
        if (downloadJob?.isActive == true) {
            CsqLogger.d("Configuration download already in progress. Skipping.")
            return
        }

        downloadJob =
            scope.launch {
                CsqLogger.i("ConfigurationAutoRefresher - Starting download...")
                val state = sdkStateManager.currentState()
                val result = configurationDownloader.run(state)
                // A Success body that decodeFromString cannot decode (null) leaves the state
                // untouched, and a Failed result is ignored.
                if (result is DownloadResult.Success) {
                    configMapper.decodeFromString(result.config)?.let { config ->
                        val configuration = configMapper.mapModelClassToProto(config)
                        withContext(Dispatchers.Main) {
                            // The ETag is stored with the configuration it came with.
                            sdkStateManager.setRemoteConfiguration(configuration, result.eTag)
                        }
                    }
                } else if (result is DownloadResult.NotModified) {
                    withContext(Dispatchers.Main) {
                        sdkStateManager.setRemoteConfigurationAsUpToDate()
                    }
                }
            }
    }
}
