package com.welrafen.ads.footer

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Collapses a footer (sticky) banner once the user interacts with the content above it.
 *
 * The banner is [State.IDLE] until it is shown, then [State.VISIBLE]. A content interaction while
 * it is visible collapses it ([State.COLLAPSED]) and pauses the ad; an interaction with the ad
 * itself keeps it shown until [reset]. The bound ad is paused and resumed with [lifecycleOwner].
 */
class FooterAdAutoCollapseController(private val lifecycleOwner: LifecycleOwner) {

    enum class State { IDLE, VISIBLE, COLLAPSED }

    /** Pause/resume of the bound ad. */
    interface AdLifecycle {
        fun pause()
        fun resume()
    }

    private val _state = MutableStateFlow(State.IDLE)
    val state: StateFlow<State> = _state.asStateFlow()

    private var adView: View? = null
    private var adLifecycle: AdLifecycle? = null
    private var adEngaged = false

    private val observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            if (_state.value != State.COLLAPSED) adLifecycle?.resume()
        }

        override fun onPause(owner: LifecycleOwner) {
            adLifecycle?.pause()
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    fun bind(adView: View, lifecycle: AdLifecycle) {
        this.adView = adView
        this.adLifecycle = lifecycle
    }

    fun setAdVisible(visible: Boolean) {
        if (visible && _state.value == State.IDLE) _state.value = State.VISIBLE
    }

    fun onAdInteraction() {
        adEngaged = true
    }

    fun onContentInteraction() {
        if (_state.value == State.VISIBLE && !adEngaged) {
            _state.value = State.COLLAPSED
            adLifecycle?.pause()
        }
    }

    fun reset() {
        val wasCollapsed = _state.value == State.COLLAPSED
        adEngaged = false
        _state.value = if (adView != null) State.VISIBLE else State.IDLE
        if (wasCollapsed) adLifecycle?.resume()
    }

    fun release() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        adView = null
        adLifecycle = null
    }
}
