// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds the in-stream video ad layout: title, body, inline label and job code texts, a container,
 * and a Google Mobile Ads MediaView for the ad's media.
 */
class NativeCustomTemplateAdInStreamVideoBinding(root: View) : AdsViewBinding(root) {
    @JvmField val videoAdBody: android.widget.TextView = root.findViewById(R.id.video_ad_body)
    @JvmField val videoAdJobCodeInline: android.widget.TextView = root.findViewById(R.id.video_ad_job_code_inline)
    @JvmField val videoAdLabelInline: android.widget.TextView = root.findViewById(R.id.video_ad_label_inline)
    @JvmField val videoAdContainer: android.view.View = root.findViewById(R.id.video_ad_container)
    /**
     * The MediaView shows a native ad's main image or video; a view of another type at this id
     * makes construction fail at the cast.
     */
    @JvmField val videoAdMedia: com.google.android.gms.ads.nativead.MediaView = root.findViewById(R.id.video_ad_media)
    @JvmField val videoAdTitle: android.widget.TextView = root.findViewById(R.id.video_ad_title)
    /**
     * Null until set; it is only stored here.
     */
    var viewModel: com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeVideoAdViewModel? = null

    companion object {
        /**
         * Inflates the in-stream video layout, not attached by default.
         */
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NativeCustomTemplateAdInStreamVideoBinding =
            NativeCustomTemplateAdInStreamVideoBinding(inflater.inflate(R.layout.native_custom_template_ad_in_stream_video, parent, attachToParent))
    }
}
