// Stand-in for the Google Mobile Ads SDK (play-services-ads) API: no ad network is reached;
// every load answers "no fill" on the main thread, as the real SDK reports an empty slot.
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.webkit.WebView
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * StandIn gives every stub its main-thread posting and its one error: code 3, no fill, with null
 * cause and response info. In the SDK, loads reach the network and can succeed.
 */
internal object StandIn {
    private val main = Handler(Looper.getMainLooper())
    fun post(block: () -> Unit) { main.post(block) }
    fun noFill() = LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null, null)
}

open class AdError(val code: Int, val message: String, val domain: String, val cause: AdError? = null) {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}

/**
 * Both ids are always null in this stub, unlike the SDK, where a response carries its id and the
 * mediation adapter's class name.
 */
class ResponseInfo internal constructor() {
    val responseId: String? get() = null
    val mediationAdapterClassName: String? get() = null
}

class LoadAdError(code: Int, message: String, domain: String, cause: AdError?, val responseInfo: ResponseInfo?) :
    AdError(code, message, domain, cause)

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
    open fun onAdSwipeGestureClicked() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

open class AdRequest protected constructor(val customTargeting: Bundle, val categoryExclusions: Set<String>,
                                           val networkExtras: Map<Class<*>, Bundle>) {
    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = networkExtras[adapterClass]

    open class Builder {
        protected val targeting = Bundle()
        protected val exclusions = LinkedHashSet<String>()
        protected val extras = LinkedHashMap<Class<*>, Bundle>()

        open fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder = apply { extras[adapterClass] = networkExtras }
        open fun addCustomTargeting(key: String, value: String): Builder = apply { targeting.putString(key, value) }
        open fun addCustomTargeting(key: String, values: List<String>): Builder = apply { targeting.putString(key, values.joinToString(",")) }
        open fun addCategoryExclusion(category: String): Builder = apply { exclusions.add(category) }
        open fun build(): AdRequest = AdRequest(targeting, exclusions, extras)
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}

class AdSize(val width: Int, val height: Int) {
    val isFluid: Boolean get() = width == FULL_WIDTH && height == -3
    val isFullWidth: Boolean get() = width == FULL_WIDTH
    val isAutoHeight: Boolean get() = height == AUTO_HEIGHT

    fun getWidthInPixels(context: Context): Int = toPx(context, width)
    fun getHeightInPixels(context: Context): Int = toPx(context, height)

    private fun toPx(context: Context, dp: Int): Int {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        return if (dp < 0) -1 else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }

    override fun equals(other: Any?) = other is AdSize && other.width == width && other.height == height
    override fun hashCode() = width * 31 + height
    override fun toString() = if (isFluid) "fluid" else "${width}x${height}"

    companion object {
        const val FULL_WIDTH = -1
        const val AUTO_HEIGHT = -2
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val FULL_BANNER = AdSize(468, 60)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val LEADERBOARD = AdSize(728, 90)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
        @JvmField val WIDE_SKYSCRAPER = AdSize(160, 600)
        @JvmField val FLUID = AdSize(FULL_WIDTH, -3)
        @JvmField val INVALID = AdSize(0, 0)
        @JvmField val SEARCH = AdSize(-3, 0)
    }
}

class VideoOptions private constructor(val startMuted: Boolean, val customControlsRequested: Boolean, val clickToExpandRequested: Boolean) {
    class Builder {
        private var startMuted = true
        private var customControls = false
        private var clickToExpand = false
        fun setStartMuted(startMuted: Boolean) = apply { this.startMuted = startMuted }
        fun setCustomControlsRequested(requested: Boolean) = apply { customControls = requested }
        fun setClickToExpandRequested(requested: Boolean) = apply { clickToExpand = requested }
        fun build() = VideoOptions(startMuted, customControls, clickToExpand)
    }
}

class VideoController {
    abstract class VideoLifecycleCallbacks {
        open fun onVideoStart() {}
        open fun onVideoPlay() {}
        open fun onVideoPause() {}
        open fun onVideoEnd() {}
        open fun onVideoMute(isMuted: Boolean) {}
    }

    var videoLifecycleCallbacks: VideoLifecycleCallbacks? = null
    private var muted: Boolean = true
    fun isMuted(): Boolean = muted

    /**
     * In this stub there is never video content, and play, pause and stop do nothing. mute only
     * stores the flag and calls onVideoMute at once, whereas in the SDK these drive a real player.
     */
    fun hasVideoContent(): Boolean = false
    fun play() {}
    fun pause() {}
    fun stop() {}
    fun mute(mute: Boolean) { muted = mute; videoLifecycleCallbacks?.onVideoMute(mute) }
    fun isCustomControlsEnabled(): Boolean = false
    fun isClickToExpandEnabled(): Boolean = false
}

interface MediaContent {
    val aspectRatio: Float
    val duration: Float
    val currentTime: Float
    val videoController: VideoController?
    fun hasVideoContent(): Boolean
    var mainImage: android.graphics.drawable.Drawable?
}

object MobileAds {
    const val ERROR_DOMAIN = "com.google.android.gms.ads"

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener?) {
        // Completes with an empty adapter status map and sets nothing up, unlike the SDK, which
        // reports each mediation adapter's state.
        StandIn.post { listener?.onInitializationComplete(InitializationStatus(emptyMap())) }
    }

    @JvmStatic
    fun initialize(context: Context) = initialize(context, null)

    @JvmStatic
    fun registerWebView(webView: WebView) {}

    @JvmStatic
    fun setAppMuted(muted: Boolean) {}

    @JvmStatic
    fun setAppVolume(volume: Float) {}
}
