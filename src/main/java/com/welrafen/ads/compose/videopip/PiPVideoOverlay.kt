package com.welrafen.ads.compose.videopip

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.welrafen.ads.R
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.manager.ComposePiPManager
import com.welrafen.ads.manager.VideoAdManager
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Composable that renders the picture-in-picture video overlay.
 *
 * Visibility, the current media content and the current ad index are read from
 * [ComposePiPManager]. The ad container view for the current ad is taken from
 * [adViewModel], moved into the overlay while it is shown and restored to its
 * original parent when the overlay's effect is disposed, unless
 * [ComposePiPManager.keepPipVisible] is set.
 *
 * @param adViewModel the [AdViewModel] backing the currently rendered ad.
 */
@Composable
fun PipVideoOverlay(
    adViewModel: AdViewModel
) {
    val isPipVisible by ComposePiPManager.isPipVisibleState.collectAsState()
    val currentMediaContent by ComposePiPManager.currentMediaContentState.collectAsState()
    val currentAdIndex by ComposePiPManager.currentPipAdIndexState.collectAsState()

    // Read play/mute state from the AdViewModel for the current ad.
    val isPlaying = adViewModel.getVideoPlaybackState(currentAdIndex)
    val isMuted = adViewModel.getVideoMuteState(currentAdIndex)

    val context = LocalContext.current
    val density = LocalDensity.current
    val resources = context.resources
    val pipWidthPx = resources.getDimensionPixelSize(R.dimen.pip_video_width)
    val pipWidthDp = with(density) { pipWidthPx.toDp() }
    val bottomMarginDp =
        with(density) { resources.getDimensionPixelSize(R.dimen.pip_video_bottom_margin).toDp() }
    val containerPaddingPx =
        resources.getDimensionPixelSize(R.dimen.video_container_pip_padding)

    val adContainer: View? = adViewModel.getVideoAdView(currentAdIndex)

    AnimatedVisibility(
        visible = isPipVisible && currentMediaContent != null && adContainer != null,
        enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
    ) {
        // PiP window: fixed width, bottom margin and background colour.
        Box(
            modifier = Modifier
                .padding(bottom = bottomMarginDp)
                .width(pipWidthDp)
                .wrapContentHeight()
                .background(colorResource(id = R.color.pip_window_color)),
        ) {
            // This check is repeated because delegated state cannot be smart-cast. The content
            // also stays composed during the exit animation, when these values may already be
            // null.
            if (adContainer != null && currentMediaContent != null) {
                key(adContainer) {
                AndroidView(
                    factory = { _ ->
                        setupAdContainerForPip(
                            adContainer = adContainer,
                            pipWidthPx = pipWidthPx,
                            paddingPx = containerPaddingPx,
                            mediaContent = currentMediaContent,
                            isPlaying = isPlaying,
                            isMuted = isMuted
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    update = { container ->
                        // Rebind the current media content and re-apply
                        // play/pause and mute state to its VideoController.
                        val content = currentMediaContent
                        if (content != null) {
                            // This is null when setup found no MediaView to tag, and the update is
                            // then skipped.
                            val videoMediaView =
                                container.findViewWithTag<MediaView>("pip_media_view")
                            videoMediaView?.let { mv ->
                                if (mv.mediaContent != content) {
                                    mv.mediaContent = content
                                }
                                content.videoController?.let { vc ->
                                    if (vc.hasVideoContent()) {
                                        // The update runs again on recompositions, so play or
                                        // pause and mute are re-applied each time, but only when
                                        // the controller has video content.
                                        if (isPlaying) vc.play() else vc.pause()
                                        vc.mute(isMuted)
                                    }
                                }
                            }
                        }
                    }
                )

                // Restore the ad container when the effect leaves the
                // composition, unless PiP is to be kept visible.
                val latestMediaContent by rememberUpdatedState(currentMediaContent)
                DisposableEffect(adContainer, isPipVisible) {
                    // The keys make this run whenever the container or visibility changes, not
                    // only on leaving. A content change is rebound by the update block, and the
                    // latest content shown is the one passed on restore.
                    onDispose {
                        // This flag is read when disposal happens, not when the effect was
                        // created.
                        if (!ComposePiPManager.keepPipVisible) {
                            cleanupAdContainerForRestore(
                                adViewModel = adViewModel,
                                adContainer = adContainer,
                                currentAdIndex = currentAdIndex,
                                currentMediaContent = latestMediaContent
                            )
                        }
                    }
                }
                }
            } else {
                // Either the media content or the ad container view is missing.
                Log.e(
                    TAG,
                    "CurrentMediaContent or adContainer is null"
                )
            }
        }
    }
}

private const val TAG = "PipOverlay"

// Original layout heights of parents pinned while their container is shown in PiP.
private val originalParentHeights = WeakHashMap<View, Int>()

// The PiP media view's height is its width scaled by 9/16.
private const val ASPECT_RATIO_NUMERATOR = 9
private const val ASPECT_RATIO_DENOMINATOR = 16

/**
 * Detaches [adContainer] from its current parent (remembering the parent and
 * child index in the view's tag), pins the parent's height, applies the PiP
 * padding to the video container, tags and sizes the [MediaView] for the PiP
 * width, rebinds [mediaContent] if needed, and shows the close button whose
 * click handler reports the close and closes the PiP window.
 */
private fun setupAdContainerForPip(
    adContainer: View,
    pipWidthPx: Int,
    paddingPx: Int,
    mediaContent: MediaContent?,
    isPlaying: Boolean,
    isMuted: Boolean
): View {
    // The container's own tag is overwritten with a (parent, index) pair, index -1 when it had no
    // parent; cleanupAdContainerForRestore reads this pair back to re-insert the view where it
    // was.
    WeakReference(adContainer).get()?.let { nonNullContainer ->
        val originalParent = nonNullContainer.parent as? ViewGroup
        // Store the current parent and its index for later restoration.
        nonNullContainer.tag =
            originalParent to (originalParent?.indexOfChild(nonNullContainer) ?: -1)

        originalParent?.let { parent ->
            // Pin the parent to its current pixel height while the
            // container is moved out.
            val parentHeight = parent.height
            // Pinning needs a measured parent; a height of 0 means no layout pass has happened
            // yet, and the parent's height is then left alone.
            if (parentHeight > 0) {
                val lp = parent.layoutParams
                if (lp != null) {
                    originalParentHeights.getOrPut(parent) { lp.height }
                    lp.height = parentHeight
                }
                parent.layoutParams = lp
                parent.requestLayout()
            }

            // A view can have only one parent, and AndroidView cannot attach the returned
            // container while it is still in the feed, so it must be removed here first.
            parent.removeView(nonNullContainer)
        }

        val videoAdContainer =
            nonNullContainer.findViewById<ViewGroup>(R.id.video_ad_container)
        val videoMediaView =
            nonNullContainer.findViewById<MediaView>(R.id.video_ad_media)

        if (videoAdContainer != null) {
            videoAdContainer.setPadding(paddingPx, 0, paddingPx, 0)

            if (videoMediaView != null) {
                // The update block of PipVideoOverlay finds the MediaView by this tag, so the
                // string must match there. It replaces any tag the MediaView already had.
                videoMediaView.tag = "pip_media_view"
                // Worked example: a width of 320 px with 8 px padding gives 304 px, and a height
                // of 304 * 9 / 16 = 171 px. Multiplying before dividing keeps integer truncation
                // to a single step.
                val availableWidth = pipWidthPx - (paddingPx * 2)
                val pipHeight = availableWidth * ASPECT_RATIO_NUMERATOR / ASPECT_RATIO_DENOMINATOR
                val lp = videoMediaView.layoutParams
                lp.width = availableWidth
                lp.height = pipHeight
                videoMediaView.layoutParams = lp

                // Play and mute are applied here only when the content is newly bound. Later
                // changes are applied by the AndroidView update block.
                if (mediaContent != null &&
                    videoMediaView.mediaContent != mediaContent
                ) {
                    videoMediaView.mediaContent = mediaContent
                    mediaContent.videoController?.let { vc ->
                        if (vc.hasVideoContent()) {
                            if (isPlaying) vc.play() else vc.pause()
                            vc.mute(isMuted)
                        }
                    }
                }
            }
        }

        val closeButton = nonNullContainer.findViewById<TextView>(R.id.close_button)
        closeButton?.let { button ->
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                // Notify via the configured static callback, falling back
                // to the callback stored in the video container's tag.
                val cb =
                    VideoAdManager.onClosePiP ?: (videoAdContainer?.getTag(
                        R.id.video_ad_analytics_callback_tag
                    ) as? (() -> Unit))
                cb?.invoke()
                ComposePiPManager.closePip()
            }
        }
    }
    // The same view is always returned, whether or not it had a parent or the inner views were
    // found.
    return adContainer
}

/**
 * Restores [adContainer] to its in-feed layout: rebinds [currentMediaContent],
 * stores the mute state and a paused playback state in [adViewModel], saves the
 * current video position, resets the [MediaView] size and the container
 * padding, hides the close button, re-adds the view to the parent remembered
 * in its tag and finally calls [ComposePiPManager.prepareForRestoration].
 */
private fun cleanupAdContainerForRestore(
    adViewModel: AdViewModel,
    adContainer: View,
    currentAdIndex: Int,
    currentMediaContent: MediaContent?
) {
    WeakReference(adContainer).get()?.let { nonNullContainer ->
        try {
            val videoAdContainer =
                nonNullContainer.findViewById<ViewGroup>(R.id.video_ad_container)
            val videoMediaView =
                nonNullContainer.findViewById<MediaView>(R.id.video_ad_media)

            videoMediaView?.let { layoutParams ->
                // Rebind the current media content and record its mute state;
                // playback is stored as paused.
                currentMediaContent?.let { mc ->
                    if (layoutParams.mediaContent != mc) {
                        layoutParams.mediaContent = mc
                    }
                    val vc = mc.videoController
                    if (vc != null) {
                        // The mute state comes from the controller, so a mute toggled during PiP
                        // carries back to the feed. Playback is always stored as paused.
                        adViewModel.setVideoMuteState(currentAdIndex, vc.isMuted())
                        adViewModel.setVideoPlaybackState(currentAdIndex, false)
                    }
                }
                // currentTime is truncated to whole seconds, so 12.7 s is saved as 12000 ms. A
                // position of 0 or a negative index is not saved.
                val durationSeconds = currentMediaContent?.currentTime?.toInt() ?: 0
                if (durationSeconds > 0 && currentAdIndex >= 0) {
                    ComposePiPManager.saveVideoPosition(
                        currentAdIndex,
                        durationSeconds * 1000
                    )
                }

                // Restore MediaView to its normal full-width layout.
                val lp = layoutParams.layoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.layoutParams = lp
            }

            // Restore the container's regular padding.
            videoAdContainer?.let { vac ->
                val padding =
                    nonNullContainer.resources.getDimensionPixelSize(R.dimen.video_container_padding)
                vac.setPadding(padding, 0, padding, 0)
            }

            val closeButton = nonNullContainer.findViewById<TextView>(R.id.close_button)
            closeButton?.visibility = View.GONE

            // Detach from the PiP overlay.
            (nonNullContainer.parent as? ViewGroup)?.removeView(nonNullContainer)

            // Original parent and index, stored in the view's tag on setup.
            val info = nonNullContainer.tag as? Pair<*, *>
            val restoredParent = info?.first as? ViewGroup
            val originalIndex = (info?.second as? Int) ?: -1

            if (restoredParent != null && nonNullContainer.parent == null) {
                // Clamp in case the parent's child count changed meanwhile.
                val safeIndex = originalIndex.coerceIn(0, restoredParent.childCount)
                restoredParent.addView(nonNullContainer, safeIndex)
            }

            // Restore the parent's original height.
            if (restoredParent != null) {
                // This undoes the pixel height pinned during setup.
                val lp = restoredParent.layoutParams
                if (lp != null) {
                    lp.height = originalParentHeights.remove(restoredParent)
                        ?: ViewGroup.LayoutParams.WRAP_CONTENT
                }
                restoredParent.layoutParams = lp
                restoredParent.requestLayout()
            }

            // This runs only after the view is back in its parent; an exception earlier skips it.
            ComposePiPManager.prepareForRestoration(currentAdIndex, currentMediaContent)
        } catch (e: Exception) {
            // Any failure is only logged, which can leave the container partly restored.
            Log.e(
                TAG,
                "Error cleaning up PiP container: ${e.message}",
                e
            )
        }
    }
}
