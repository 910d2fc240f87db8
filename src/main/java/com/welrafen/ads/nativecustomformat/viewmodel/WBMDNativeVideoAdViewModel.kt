/*
 * Exposes the text fields, visibility flags and playback state of a native custom-format video ad
 * to a data-bound layout, and routes taps to the SDK video controller, the event listener and
 * analytics. Construction records the impression, attaches lifecycle callbacks to the video
 * controller and registers a dismiss callback with VideoAdManager. Those callbacks keep isPlaying
 * and isMuted in step with the controller. The play/pause and mute handlers read those flags to
 * decide what to ask the controller for, so they act on the last state the SDK reported.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.util.Log
import androidx.databinding.ObservableBoolean
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.IAdParams
import com.welrafen.ads.analytics.MLink
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.extensions.sendAction
import com.welrafen.ads.extensions.string
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.manager.VideoAdManager
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLinkType
import com.welrafen.ads.nativecustomformat.model.WBMDNativeVideoAdModel
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.utils.UrlValidationUtils

class WBMDNativeVideoAdViewModel(
    override val nativeCustomFormatAd: NativeCustomFormatAd,
    override val listener: INativeAdEventListener?,
    val adParams: IAdParams
) : WBMDNativeAdBaseViewModel(), WBMDCustomNativeAdFormatSupport {

    /**
     * Asset key passed to the listener when the ad is tapped, and given to AdContext when the
     * AdChoices link is opened.
     */
    override val assetClickKey: String = "_videoMediaView"

    val title: String =
        nativeCustomFormatAd.string(WBMDNativeVideoAdModel.AdditionalLinkURLText1)
    /**
     * Computed once at construction, so an empty title string hides the title for the life of this
     * view model.
     */
    val titleVisibility: Boolean = title.isNotEmpty()

    private val titleLinkUrl: String =
        nativeCustomFormatAd.string(WBMDNativeVideoAdModel.AdditionalLinkURL1)
    /**
     * Pairs the title text with its own URL asset, typed as VideoTitleLink.
     */
    val titleAdditionalLink1: WBMDAdsAdditionalLink = WBMDAdsAdditionalLink(
        title,
        titleLinkUrl,
        WBMDAdsAdditionalLinkType.VideoTitleLink
    )

    val body: String = nativeCustomFormatAd.string(WBMDNativeVideoAdModel.Subtitle)
    val bodyVisibility: Boolean = body.isNotEmpty()

    val jobCode: String = nativeCustomFormatAd.string(WBMDNativeVideoAdModel.JobCode)
    val jobCodeVisibility: Boolean = jobCode.isNotEmpty()

    var adLabel: String = nativeCustomFormatAd.string(WBMDNativeVideoAdModel.AdLabel)

    /**
     * Both flags start true before any SDK callback arrives, so the first play/pause tap calls
     * pause() and the first mute tap calls mute(false).
     */
    val isPlaying = ObservableBoolean(true) // Default to playing
    val isMuted = ObservableBoolean(true) // Default to muted

    /**
     * The getter builds a new lambda on each read. It reports a dismiss to the listener with the
     * DISMISS_LINK mLink and the other link arguments null.
     */
    val onClosePiPCallback: () -> Unit
        get() = {
            listener?.onAdditionalLinkTapped(
                null, nativeCustomFormatAd, null,
                WBMDAdsAnalyticsEventData.Builder.buildForInStreamVideo(
                    mLink = MLink.DISMISS_LINK.value,
                    adParams = adParams
                )
            )
        }

    /**
     * Property initializers and init blocks run in textual order, so this code runs before
     * enableAdChoices and adChoicesLink are assigned and must not read them.
     */
    init {
        nativeCustomFormatAd.recordImpression()
        setupVideoControllerLifeCycleCallbacks()
        VideoAdManager.setOnClosePiP(onClosePiPCallback)
    }

    val enableAdChoices: Boolean =
        nativeCustomFormatAd.string(WBMDNativeVideoAdModel.EnableAdChoices)
            .equals("true", ignoreCase = true)

    val adChoicesLink: String = nativeCustomFormatAd.string(WBMDNativeVideoAdModel.AdChoicesLink)

    /**
     * Re-evaluated on each read; it needs both the enable flag ("true" in any case) and a URL that
     * passes validation.
     */
    val shouldShowAdChoices: Boolean
        get() = enableAdChoices && UrlValidationUtils.isValidUrl(adChoicesLink)

    fun onAdChoicesClick() {
        if (shouldShowAdChoices) {
            // AdContext is built with an empty action only to reuse its URL-opening helper;
            // nothing happens when shouldShowAdChoices is false.
            AdContext(nativeCustomFormatAd, assetClickKey) {}.openUrlInBrowserWithUrlString(
                adChoicesLink
            )
        }
    }

    private fun setupVideoControllerLifeCycleCallbacks() {
        // When mediaContent or the controller is null the block is skipped and the elvis branch
        // logs the error. Otherwise the block ends in an assignment and yields Unit, so the elvis
        // never fires.
        nativeCustomFormatAd.mediaContent?.videoController?.run {
            // Missing video content is only logged; the callbacks are still attached.
            if (!hasVideoContent()) {
                Log.e("VideoAd", "Video controller does not have video content")
            }
            videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoMute(muted: Boolean) {
                    super.onVideoMute(muted)
                    isMuted.set(muted) // Update mute state
                    Log.d("VideoAd", "Video muted: $muted")
                }

                override fun onVideoPlay() {
                    super.onVideoPlay()
                    isPlaying.set(true) // Update playing state
                    Log.d("VideoAd", "Video started playing")
                }

                override fun onVideoPause() {
                    super.onVideoPause()
                    isPlaying.set(false) // Update paused state
                    Log.d("VideoAd", "Video paused")
                }

                override fun onVideoEnd() {
                    super.onVideoEnd()
                    isPlaying.set(false) // Update ended state
                    Log.d("VideoAd", "Video playback ended")
                }

                override fun onVideoStart() {
                    super.onVideoStart()
                    // May be null when mediaContent is absent, and is then logged as null.
                    val duration = nativeCustomFormatAd.mediaContent?.duration

                    Log.d("VideoAd", "Video initialized with duration: $duration")
                    isPlaying.set(true)

                }

            }
        } ?: Log.e("VideoAd", "Video controller is null")
    }

    fun onTapPlayPauseButton() {
        // The choice rests on isPlaying, which changes only when the SDK fires onVideoPlay,
        // onVideoPause, onVideoEnd or onVideoStart, not on the controller's live state.
        if (isPlaying.get()) {
            // Pause the video
            nativeCustomFormatAd.mediaContent?.videoController?.pause()
        } else {
            // Play the video
            nativeCustomFormatAd.mediaContent?.videoController?.play()
        }
    }

    fun onTapMuteUnmuteButton() {
        // Requests the opposite of the recorded state: with isMuted true this calls mute(false),
        // and isMuted flips only when onVideoMute fires.
        nativeCustomFormatAd.mediaContent?.videoController?.mute(!isMuted.get()) // Toggle mute/unmute
    }

    fun onNativeAdViewTapped() {
        // Analytics are sent before the listener is notified.
        sendAnalyticsDataWhenNativeVideoTapped()
        listener?.onNativeAdTapped(nativeCustomFormatAd, assetClickKey)
    }

    /**
     * Sends the INSTREAM_VIDEO event directly through AdSettings.shared, while the dismiss path
     * reports through the listener instead.
     */
    private fun sendAnalyticsDataWhenNativeVideoTapped() {
        val analyticsEventData = WBMDAdsAnalyticsEventData.Builder.buildForInStreamVideo(
            mLink = MLink.INSTREAM_VIDEO.value,
            adParams = adParams
        )
        AdSettings.shared.sendAction(analyticsEventData)
    }
}
