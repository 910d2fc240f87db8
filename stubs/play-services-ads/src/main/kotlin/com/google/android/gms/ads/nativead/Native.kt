// Stand-in for the Google Mobile Ads SDK (play-services-ads) API: no ad network is reached;
// every load answers "no fill" on the main thread, as the real SDK reports an empty slot.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.VideoOptions

abstract class NativeAd {
    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
        abstract val scale: Double
    }
}

/** A custom-format creative; the SDK builds it from a response. Nothing is served here. */
abstract class NativeCustomFormatAd {
    interface DisplayOpenMeasurement {
        fun setView(view: View)
        fun start(): Boolean
    }

    fun interface OnCustomFormatAdLoadedListener {
        fun onCustomFormatAdLoaded(ad: NativeCustomFormatAd)
    }

    fun interface OnCustomClickListener {
        fun onCustomClick(ad: NativeCustomFormatAd, assetName: String)
    }

    abstract val availableAssetNames: List<String>
    abstract val customFormatId: String
    abstract val displayOpenMeasurement: DisplayOpenMeasurement?
    abstract val mediaContent: MediaContent?
    abstract fun getText(assetName: String): CharSequence?
    abstract fun getImage(assetName: String): NativeAd.Image?
    abstract fun performClick(assetName: String)
    abstract fun recordImpression()
    abstract fun destroy()

    companion object {
        const val ASSET_NAME_VIDEO = "_videoMediaView"
    }
}

class NativeAdOptions private constructor(val videoOptions: VideoOptions?) {
    class Builder {
        private var videoOptions: VideoOptions? = null
        fun setVideoOptions(videoOptions: VideoOptions) = apply { this.videoOptions = videoOptions }
        fun build() = NativeAdOptions(videoOptions)
    }
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaContent: MediaContent? = null
    fun setImageScaleType(scaleType: ImageView.ScaleType) {}
}
