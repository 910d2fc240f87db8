/*
 * Caches ad containers by list index, loads them through AdManager on the main thread and
 * publishes each index's status as a StateFlow for Compose. The index-keyed map is shared by the
 * indexed loadAd, preloadAds, getAdContainer and reloadAds, so whatever one stores, the others
 * return or drop. preloadAds first stores loading placeholders, then fetches, then removes any
 * placeholder it left behind. Video views, playback and mute flags are kept per index for the
 * picture-in-picture manager, whose reference is only set once ensurePipManagerInitialized has
 * run.
 */
package com.welrafen.ads.compose

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.IAdParams
import com.welrafen.ads.correlator.CorrelatorSession
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.ComposePiPManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.model.Features
import com.welrafen.ads.model.Pos
import com.welrafen.ads.model.WBMDAd
import com.welrafen.ads.model.WBMDAdRequest
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class AdViewModel : ViewModel(), AdViewModelScrollable, Features {

    /**
     * Assigned only by ensurePipManagerInitialized, so registerVideoAdView cannot update the
     * current ad index before that call.
     */
    internal var pipManagerRef: WeakReference<ComposePiPManager>? = null

    var correlatorSession: CorrelatorSession? = null
    private var preloadJob: Job? = null

    internal val adManager = AdManager()

    /**
     * Holds fetched containers and preloadAds placeholders by index.
     */
    internal var map: MutableMap<Int, AdContainer?> = mutableMapOf()

    var isLoading: MutableState<Boolean> = mutableStateOf(false)

    var scrollEnded = mutableStateOf(true)

    internal val reloadAdFlow = MutableSharedFlow<Unit>()
    val reloadAdEvent: SharedFlow<Unit> = reloadAdFlow.asSharedFlow()

    internal var mPgCounterMap: MutableMap<Int, Int> = mutableMapOf()

    // Store video ad views by index for PiP functionality
    private val videoAdViews = mutableMapOf<Int, android.view.View>()
    // Expose ad status changes as a StateFlow so Compose can observe updates.
    private val _adStatusFlow = MutableStateFlow<Map<Int?, AdStatus>>(emptyMap())
    /**
     * Keys are nullable because updateAdStatus accepts a null index and stores it under a null
     * key.
     */
    val adStatusFlow: StateFlow<Map<Int?, AdStatus>> = _adStatusFlow.asStateFlow()
    
    // Store video playback states by index
    private val videoPlaybackState = mutableMapOf<Int, Boolean>()

    // Store video mute states by index
    private val videoMuteState = mutableMapOf<Int, Boolean>()

    /**
     * Sets isLoading before the fetch and clears it only when the fetch returns, so a throwing
     * fetch leaves it true until reloadAds resets it. The correlator is null when no session is
     * set. The fetch runs under its own SupervisorJob, which the finally block cancels in both
     * cases.
     */
    private suspend fun loadAd(context: Context, adParams: IAdParams): AdContainer {
        return withContext(Dispatchers.Main) {
            isLoading.value = true
            val scopeChild = SupervisorJob()
            try {
                val correlator = correlatorSession?.correlator()
                val container = withContext(scopeChild) {
                    adManager.loadAd(context, adParams, correlator)
                }
                isLoading.value = false
                container
            } finally {
                scopeChild.cancel()
            }
        }
    }

    /**
     * Any container already stored for the index is returned without a fetch, including a loading
     * placeholder from preloadAds. A null index is never cached, so each such call fetches again.
     */
    internal suspend fun loadAd(context: Context, adParams: IAdParams, nullableIndex: Int? = null): AdContainer {
        return withContext(Dispatchers.Main) {
            nullableIndex?.let { idx ->
                map[idx]?.let { existingContainer ->
                    return@withContext existingContainer
                }
                val newAdContainer = loadAd(context, adParams)
                map[idx] = newAdContainer
                return@withContext newAdContainer
            } ?: run {
                return@withContext loadAd(context, adParams)
            }
        }
    }

    /**
     * Returns null for a null index or an index with no entry.
     */
    fun getAdContainer(index: Int?): AdContainer? {
        return index?.let {
            map[it]
        }
    }

    override fun onScrollEnded() {
        scrollEnded.value = true
    }

    override fun onScroll(offset: Offset) {
        scrollEnded.value = false
    }

    fun preloadAds(
        context: Context,
        fetchAdParams: (Int) -> IAdParams,
        indices: List<Int>
    ) {
        // Only the latest preload runs. Loading placeholders a cancelled run left unfetched are
        // removed so a later load fetches those indices.
        preloadJob?.cancel()
        // Example: for indices [0, 1, 2] with only 1 loaded, placeholders go to 0 and 2. If the
        // run is cancelled after 0 is fetched, only 2 is removed and set back to none.
        preloadJob = viewModelScope.launch {
            val placeholders = mutableMapOf<Int, AdContainer>()
            // Mark indices as loading if they haven't been loaded yet
            indices.forEach { index ->
                if (map[index]?.status != AdStatus.loaded) {
                    val placeholder = AdContainer(status = AdStatus.loading)
                    map[index] = placeholder
                    placeholders[index] = placeholder
                    updateAdStatus(index, AdStatus.loading)
                }
            }
            try {

            // Fetch ads just for these indices
            indices.forEach { index ->
                if (map[index]?.status != AdStatus.loaded) {
                    // Each index is checked again just before its fetch, and fetches run one after
                    // another rather than in parallel.
                    fetchAdParams(index).let { adParams ->
                        val adContainer = loadAd(context, adParams)
                        map[index] = adContainer
                        updateAdStatus(index, adContainer.status)
                    }
                }
            }
            } finally {
                // The identity check keeps any entry that a fetch or another call has replaced
                // since this run stored its placeholder.
                placeholders.forEach { (index, placeholder) ->
                    if (map[index] === placeholder) {
                        map.remove(index)
                        updateAdStatus(index, AdStatus.none)
                    }
                }
            }
        }
    }

    // Keeps only ads that are not loaded yet or still loading, then signals observers to reload.
    fun reloadAds() {
        // Containers with the loaded status, any other status, or a null value are dropped, so
        // they are fetched again. Entries with none, needsLoading or loading stay. adStatusFlow is
        // not changed here.
        map = map.filterValues {
            it?.status in arrayOf(AdStatus.none, AdStatus.needsLoading, AdStatus.loading)
        }.toMutableMap()

        // Reset loading status
        isLoading.value = false

        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // The shared flow has no replay, so only collectors subscribed at the moment of
                // emission see this signal.
                reloadAdFlow.emit(Unit)
            }
        }
    }

    /**
     * A null view is also skipped, even though the log message names only the index.
     */
    internal fun registerVideoAdView(index: Int?, view: android.view.View?) {
        if (index == null || view == null) {
            Log.e("AdViewModel", "Skipping registration as index is null")
            return
        }
        videoAdViews[index] = view
        
        // Tell the PiP manager which ad is current
        pipManagerRef?.get()?.currentAdIndex = index
    }

    internal fun getVideoAdView(index: Int?): android.view.View? {
        return if (index != null) videoAdViews[index] else null
    }

    internal fun ensurePipManagerInitialized(isNativeVideo: Boolean) {
        if (isNativeVideo && pipManagerRef == null) {
            // Stays null for non-video ads, and once set it is never replaced.
            pipManagerRef = WeakReference(ComposePiPManager)
        }
    }

    // Update an ad's status and emit it to Compose API observers
    internal fun updateAdStatus(index: Int?, status: AdStatus) {
        // Assigns a new map so the StateFlow emits. Repeating the same status for an index gives
        // an equal map, which StateFlow does not re-emit.
        _adStatusFlow.value = _adStatusFlow.value + (index to status)
    }

    // Set video playback state
    fun setVideoPlaybackState(index: Int?, isPlaying: Boolean) {
        if (index != null) {
            videoPlaybackState[index] = isPlaying
        }
    }

    // Get video playback state
    fun getVideoPlaybackState(index: Int?): Boolean {
        // Returns false for a null index or an index with no recorded state.
        return if (index != null) videoPlaybackState[index] ?: false else false
    }

    // Set video mute state
    fun setVideoMuteState(index: Int?, isMuted: Boolean) {
        if (index != null) {
            videoMuteState[index] = isMuted
        }
    }

    // Get video mute state
    fun getVideoMuteState(index: Int?): Boolean {
        // Returns false for a null index or an index with no recorded state.
        return if (index != null) videoMuteState[index] ?: false else false
    }
}
