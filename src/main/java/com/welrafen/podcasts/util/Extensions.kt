/*
 * Gathers extension helpers shared by the podcast screens: styling and showing a Snackbar,
 * starting ad loads, toggling View visibility, rewriting URL and HTML strings, and reading
 * null-safe episode fields. Both ad helpers read the app and native event listeners from
 * GlobalAdValues.instance at call time, and they pass the native listener to AdManager only when
 * it is set.
 */
package com.welrafen.podcasts.util

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.IAdParams
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.podcasts.R
import com.welrafen.podcasts.ads.PodcastAdParamsBuilder
import com.welrafen.podcasts.database.PodcastEpisodeRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Styles the Snackbar's own views before show(), so it appears with white message text of up to
 * three lines, an action label in its given case and the colorPrimaryDark background.
 */
fun Snackbar.customShow() {

    view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).apply {
        setTextColor(Color.WHITE)
        maxLines = 3
    }

    view.findViewById<TextView>(com.google.android.material.R.id.snackbar_action).isAllCaps =
        false
    view.setBackgroundColor(
        ContextCompat.getColor(
            view.context,
            R.color.colorPrimaryDark
        )
    )
    show()
}

suspend fun FragmentActivity.loadBrandAlertAndManLayerAd(
    episode: PodcastEpisodeRow? = null,
    feedId: String? = null,
    isShowPage: Boolean? = false
) {
    // The whole setup runs on Dispatchers.Main and the caller stays suspended until the block
    // returns, so any coroutine may call this.
    withContext(Dispatchers.Main) {

        val globalAppEventListener = GlobalAdValues.instance.globalAppEventListener
        val globalNativeAdEventListener = GlobalAdValues.instance.globalNativeAdEventListener

        val adParams = PodcastAdParamsBuilder.brandAlertAndManLayerAd(
            this@loadBrandAlertAndManLayerAd,
            episode,
            feedId,
            isShowPage
        )
        val adManager = if (globalNativeAdEventListener != null) {
            AdManager(globalAppEventListener, globalNativeAdEventListener)
        } else {
            AdManager(globalAppEventListener)
        }
        adManager.loadAd(this@loadBrandAlertAndManLayerAd, adParams, object :
            IAdListener {
            // Success needs no handling here, and a failure is only logged at debug level with its
            // error code.
            override fun onAdLoaded(adContainer: AdContainer) {

            }

            override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
                Log.d("onAdLoadFailed", "$errorCode")
            }

        })
    }
}

/**
 * Picks the manager the same way as above, but the caller supplies the params and listener, and
 * the call runs on the current thread.
 */
fun FragmentActivity.loadAd(adParams: IAdParams, adListener: IAdListener) {
    val globalAppEventListener = GlobalAdValues.instance.globalAppEventListener
    val globalNativeAdEventListener = GlobalAdValues.instance.globalNativeAdEventListener

    val adManager = if (globalNativeAdEventListener != null) {
        AdManager(globalAppEventListener, globalNativeAdEventListener)
    } else {
        AdManager(globalAppEventListener)
    }
    adManager.loadAd(this@loadAd, adParams, adListener)
}

/**
 * False gives GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
 */
fun View.setVisibility(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun String?.getToSecureProtocol(): String? {
    return this?.replace("https:|http:".toRegex(), "https:")
}

fun String?.getRemoveImgTags(): String? {

    return this?.replace("<img .*?>".toRegex(), "")

}

/**
 * A null row gives an empty title, and a null row or null duration gives 0.0.
 */
fun PodcastEpisodeRow?.getTitle() = this?.title ?: ""
fun PodcastEpisodeRow?.getDuration() = this?.duration?.toDouble() ?: 0.0
