/*
 * Holds process-wide state for one video ad in a list: its position, height, whether
 * picture-in-picture is switched off, and a one-shot close callback. PiP starts with
 * getPiPContainer, which picks a supported ancestor of the RecyclerView. getPiPView then reuses or
 * builds a tagged window anchored to that container's bottom-end corner, and resizeVideoForPiP
 * shrinks the media to fit it. resizeVideoForListItem undoes that sizing when the video returns to
 * the list. clearVideoAdData resets the per-ad state, so the next ad can record its own position.
 */
package com.welrafen.ads.manager

import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welrafen.ads.R

object VideoAdManager {
    /**
     * -1 means unset; being internal, module code can write it directly and skip the first-wins
     * rule of setVideoAdPosition.
     */
    internal var videoAdPosition = -1
    private var videoAdHeight = 0

    /** Video PiP */
    private val pipVideoViewTag = "video_pip_container"

    private val emptyViewTag = "video_empty_view"
    /**
     * Set to true by the close button and reset only by clearVideoAdData or the setter.
     */
    private var isPiPVideoDisabled = false
    /**
     * One-shot: nulled after a close click and by clearVideoAdData.
     */
    internal var onClosePiP: (() -> Unit)? = null

    /** Whether the navigation bar height is added to the Picture-in-Picture window's bottom margin. */
    internal var addNavigationBarMargin = false

    fun getVideoAdPosition(): Int {
        return videoAdPosition
    }

    fun getVideoAdHeight(): Int {
        return videoAdHeight
    }

    fun setVideoAdHeight(height: Int) {
        videoAdHeight = height
    }

    fun isPiPVideoDisabled(): Boolean {
        return isPiPVideoDisabled
    }

    fun setPiPVideoDisabled(disabled: Boolean) {
        isPiPVideoDisabled = disabled
    }

    fun getOnClosePiP(): (() -> Unit)? {
        return onClosePiP
    }

    fun setOnClosePiP(callback: (() -> Unit)?) {
        onClosePiP = callback
    }

    fun getAddNavigationBarMargin(): Boolean {
        return addNavigationBarMargin
    }

    fun setAddNavigationBarMargin(value: Boolean) {
        addNavigationBarMargin = value
    }

    /**
     * First position wins; later calls are ignored until clearVideoAdData resets it to -1.
     */
    fun setVideoAdPosition(position: Int) {
        if (videoAdPosition == -1) videoAdPosition = position
    }

    /**
     * addNavigationBarMargin is not reset here, so it carries over to the next ad.
     */
    fun clearVideoAdData() {
        videoAdPosition = -1
        videoAdHeight = 0
        isPiPVideoDisabled = false
        onClosePiP = null
    }

    /**
     * A tagged view already inside pipContainer is reused; otherwise a new full-width placeholder
     * of the given height is built but not attached. With no existing view and a null height the
     * result is null.
     */
    fun getEmptyView(
        pipContainer: ViewGroup,
        height: Int?,
        context: Context
    ): ConstraintLayout? {
        val emptyView = pipContainer.findViewWithTag<ConstraintLayout?>(emptyViewTag)
        if (emptyView != null) {
            return emptyView
        } else {
            height?.let {
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it)
                val emptyView = ConstraintLayout(context)
                emptyView.layoutParams = params
                emptyView.tag = emptyViewTag

                return emptyView
            }
        }
        return null
    }

    /**
     * Looking up by tag first stops repeated calls from building a second window; a new window is
     * not attached here and is null for unsupported container types.
     */
    fun getPiPView(context: Context, pipContainer: ViewGroup): LinearLayout? {
        return pipContainer.findViewWithTag<LinearLayout?>(pipVideoViewTag)
            ?: createPiPView(context, pipContainer)
    }

    /**
     * On click: disable future automatic PiP, run the caller's action, fire the analytics
     * callback, then drop onClosePiP so a later close falls back to the parent's tag. A null
     * button gets no listener.
     */
    fun addCloseButtonAction(closeButton: TextView?, closeButtonAction: () -> Unit) {
        closeButton?.setOnClickListener {
            // Flag that will avoid that the video will be automatically set as PiP in the future
            isPiPVideoDisabled = true

            closeButtonAction()
            getOnClosePiPCallback(closeButton)?.invoke()
            onClosePiP = null
        }
    }

    private fun getOnClosePiPCallback(closeButton: TextView?): (() -> Unit)? {
        // Falls back to the analytics callback stored as a tag on the button's parent
        val callback = onClosePiP ?: (closeButton?.parent as? ViewGroup)?.getTag(
            R.id.video_ad_analytics_callback_tag)
        // Whichever source supplies the value, it must be a zero-argument function; anything else,
        // null included, is logged and yields no callback.
        if (callback !is Function0<*>) {
            Log.w("VideoAdManager", "PiP close analytics callback not found")
            return null
        }

        // The Function0 check above already proved the shape, so only the unchecked generic cast
        // is left.
        @Suppress("UNCHECKED_CAST")
        return callback as (() -> Unit)
    }

    private fun createPiPView(context: Context, pipContainer: ViewGroup): LinearLayout? {
        val params = getPiPLayoutParams(context, pipContainer) ?: return null

        val pipView = LinearLayout(context)
        pipView.layoutParams = params
        pipView.tag = pipVideoViewTag
        pipView.orientation = LinearLayout.VERTICAL
        pipView.setBackgroundColor(ContextCompat.getColor(context, R.color.pip_window_color))

        return pipView
    }

    /**
     * Width comes from pip_video_width and height wraps the content; e.g. a 24 px bottom margin
     * plus a 63 px navigation bar gives 87 px when addNavigationBarMargin is true. Each supported
     * parent type gets its own params class anchored bottom-end; other types are logged and give
     * null, which stops createPiPView.
     */
    private fun getPiPLayoutParams(context: Context, pipContainer: ViewGroup): ViewGroup.LayoutParams? {
        val resources = context.resources
        val videoPiPWidth = resources.getDimensionPixelSize(R.dimen.pip_video_width)
        var videoPiPBottomMargin =
            resources.getDimensionPixelSize(R.dimen.pip_video_bottom_margin)
        val navigationBarHeight = resources.getNavigationBarHeight()
        if (addNavigationBarMargin) {
            videoPiPBottomMargin += navigationBarHeight
        }

        if (pipContainer is FrameLayout) {
            val params = FrameLayout.LayoutParams(
                videoPiPWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.END or Gravity.BOTTOM
            params.bottomMargin = videoPiPBottomMargin

            return params
        } else if (pipContainer is ConstraintLayout) {
            val params = ConstraintLayout.LayoutParams(
                videoPiPWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomMargin = videoPiPBottomMargin

            return params
        } else if (pipContainer is RelativeLayout) {
            val params = RelativeLayout.LayoutParams(
                videoPiPWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
            params.bottomMargin = videoPiPBottomMargin

            return params
        } else if (pipContainer is CoordinatorLayout) {
            val params = CoordinatorLayout.LayoutParams(
                videoPiPWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.END or Gravity.BOTTOM
            params.bottomMargin = videoPiPBottomMargin

            return params
        } else {
            Log.d("VideoPiP",
                "PiP not compatible with ${pipContainer.javaClass.name}")
        }

        return null
    }

    /** Returns the navigation bar's height. */
    private fun Resources.getNavigationBarHeight(): Int {
        // getIdentifier returns 0 when the platform resource is absent, so the height falls back
        // to 0.
        val resourceId = getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) getDimensionPixelSize(resourceId) else 0
    }

    fun resizeVideoForPiP(videoAdContainer: LinearLayout?) {
        // Returns without change if the container or its media child is missing.
        val mediaContainer = videoAdContainer?.findViewById<FrameLayout?>(R.id.video_ad_media) ?: return
        val resources = mediaContainer.resources ?: return

        // Resizing according to padding to maintain proportionality
        val padding = resources.getDimensionPixelSize(R.dimen.video_container_pip_padding)
        val width = resources.getDimensionPixelSize(R.dimen.pip_video_width)
        val params = mediaContainer.layoutParams
        // Keeps 16:9 inside the padded width: width 320 and padding 16 give (320 - 32) * 9 / 16 =
        // 162 px, with integer division truncating.
        params.height = (width - (padding * 2)) * 9 / 16
        mediaContainer.layoutParams = params
        videoAdContainer.setPadding(padding, 0, padding, 0)
    }

    /**
     * Reverses resizeVideoForPiP: media height back to wrap content and the list padding restored;
     * a null container is a no-op, and a missing media child still gets the padding.
     */
    fun resizeVideoForListItem(videoAdContainer: LinearLayout?) {
        if (videoAdContainer != null) {

            videoAdContainer.findViewById<FrameLayout?>(R.id.video_ad_media)?.let { mediaContainer ->
                val params = mediaContainer.layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mediaContainer.layoutParams = params
            }

            val padding = videoAdContainer.resources.getDimensionPixelSize(
                R.dimen.video_container_padding)
            videoAdContainer.setPadding(padding, 0, padding, 0)
        }
    }

    /**
     * Returns the container in which the PiP view will be added.
     */
    fun getPiPContainer(recyclerViewParent: ViewGroup): ViewGroup? {
        // The four accepted types match those getPiPLayoutParams can build params for; a
        // SwipeRefreshLayout is skipped by recursing into its parent, so nested wrappers are
        // climbed one by one.
        return when (recyclerViewParent) {
            is FrameLayout, is ConstraintLayout, is RelativeLayout, is CoordinatorLayout -> recyclerViewParent
            is SwipeRefreshLayout -> getPiPContainer(recyclerViewParent.parent as ViewGroup)
            else -> {
                Log.d("VideoPiP",
                    "PiP not compatible with ${recyclerViewParent.javaClass.name}")

                null
            }
        }
    }
}
