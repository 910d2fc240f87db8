package com.welrafen.ads.handlers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.extensions.stickyBannerAdHeight
import com.welrafen.ads.manager.AdSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Handles setup of StickyBanner ads.
 */
class StickyBannerAdHandler private constructor() {
    /**
     * The height of the sticky banner ad.
     */
    val stickyBannerAdHeight = MutableStateFlow(0f)

    /**
     * Pads the bottom of the given list by the height of the sticky banner ad whenever it changes.
     */
    fun setStickyBannerAdHeight(recyclerView: RecyclerView) {
        val settings = AdSettings.shared
        // View updates need the main thread. The collector stops when the list leaves its window
        // and starts again when it is reattached, and a null height flow leaves the padding untouched.
        fun startCollecting() = CoroutineScope(Dispatchers.Main).launch {
            settings.stickyBannerAdHeight?.collectLatest { height ->
                // Add padding to bottom of RecyclerView list list content.
                // "clipToPadding = false" keeps last item from getting "stuck" behind sticky banner ad view.
                recyclerView.clipToPadding = false
                // Only the bottom padding is replaced; the other sides are kept. toInt truncates,
                // so 50.7 becomes 50.
                recyclerView.setPadding(
                    /* left = */ recyclerView.paddingLeft,
                    /* top = */ recyclerView.paddingTop,
                    /* right = */ recyclerView.paddingRight,
                    /* bottom = */ height.toInt()
                )
            }
        }
        var job = startCollecting()
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!job.isActive) job = startCollecting()
            }

            override fun onViewDetachedFromWindow(v: View) {
                job.cancel()
            }
        })
    }

    /**
     * Returns 0 when no sticky banner height flow is configured.
     */
    fun getStickyBannerAdHeight(): Float = AdSettings.shared.stickyBannerAdHeight?.value ?: 0f

    companion object {
        val instance by lazy { StickyBannerAdHandler() }
    }
}
