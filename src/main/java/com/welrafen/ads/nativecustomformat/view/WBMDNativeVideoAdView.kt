/*
 * Shows an in-stream video native ad. setAdAppearance binds the view model, stores its
 * picture-in-picture close callback as a tag on the video container, styles the text views and
 * makes the title's additional link clickable with analytics parameters. It then hands the ad's
 * media content to the media view, which isVideoInitialized limits to one successful hand-off per
 * view.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context
import android.util.Log
import com.welrafen.ads.R
import com.welrafen.ads.analytics.MLink
import com.welrafen.ads.appearance.WBMDAdAppearance
import com.welrafen.ads.databinding.NativeCustomTemplateAdInStreamVideoBinding
import com.welrafen.ads.extensions.applyStyle
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.nativecustomformat.NativeCustomAdUtils
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeVideoAdViewModel

@AdScopeMarker
internal class WBMDNativeVideoAdView(context: Context, viewModel: WBMDNativeVideoAdViewModel) :
    WBMDNativeConnectBaseView<WBMDNativeVideoAdViewModel, NativeCustomTemplateAdInStreamVideoBinding>(viewModel) {

    private val appearance = WBMDAdAppearance.shared(context).videoAppearance
    private var isVideoInitialized = false

    init {
        initBinding(context)
    }

    override fun setAdAppearance(context: Context) {
        binding.viewModel = viewModel

        // Stored under R.id.video_ad_analytics_callback_tag so code holding only the container
        // view can fetch the callback with getTag.
        binding.videoAdContainer.setTag(
            R.id.video_ad_analytics_callback_tag,
            viewModel.onClosePiPCallback
        )

        with(binding) {
            with(appearance) {
                videoAdTitle.applyStyle(adTitleFont, adTitleColor, adTitleTextSize)
                videoAdLabelInline.text = AdLabel.parse(context, viewModel?.adLabel)
                videoAdLabelInline.applyStyle(adLabelFont, adLabelColor, adLabelTextSize)
                videoAdBody.applyStyle(adBodyFont, adBodyColor, adBodyTextSize)
                videoAdJobCodeInline.applyStyle(
                    jobCodeLabelFont,
                    jobCodeLabelTextColor,
                    jobCodeLabelTextSize
                )

                // This link call also passes the ADDITIONAL_LINK analytics value and the ad's
                // parameters along with the view model.
                binding.viewModel?.let {
                    NativeCustomAdUtils.setClickableSpanForLinks(
                        context,
                        binding.videoAdTitle,
                        it.titleAdditionalLink1,
                        appearance.adTitleColor,
                        it,
                        MLink.ADDITIONAL_LINK.value,
                        it.adParams
                    )
                }
            }
        }

        initializeVideoContent()
    }

    override fun getLayoutId() = R.layout.native_custom_template_ad_in_stream_video

    /**
     * Returns at once after a successful hand-off. The flag is set only when the video controller
     * reports video content, so a call that finds no video leaves it false and a later call tries
     * again; null media content only logs an error.
     */
    fun initializeVideoContent() {
        if (isVideoInitialized) {
            return
        }
        val mediaContent = viewModel.nativeCustomFormatAd.mediaContent
        if (mediaContent != null) {
            if (mediaContent.videoController?.hasVideoContent() == true) {
                binding.videoAdMedia.mediaContent = mediaContent
                isVideoInitialized = true
            }
        } else {
            Log.e("VideoAd", "MediaContent is null")
        }
    }

}
