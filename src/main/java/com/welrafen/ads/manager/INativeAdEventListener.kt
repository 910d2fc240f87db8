package com.welrafen.ads.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.extensions.sendAction
import com.welrafen.ads.nativecustomformat.model.SponsoredEpisodeModel
import com.welrafen.ads.utils.AppSourceMarkerUtils
import org.koin.core.context.GlobalContext

interface INativeAdEventListener {
    fun onAdditionalLinkTapped(
        context: Context?,
        nativeCustomFormatAd: NativeCustomFormatAd,
        exitUrl: String?,
        analyticEventDataAds: WBMDAdsAnalyticsEventData?
    ) {
        // Opens exitUrl only when it is non-empty and a context is given.
        if (!exitUrl.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse(exitUrl)
            intent.data = uri
            context?.let {
                ContextCompat.startActivity(context, intent, null)
            }
        }
        // Analytics are sent even when no URL was opened.
        analyticEventDataAds?.let {
            AdSettings.shared.sendAction(analyticEventDataAds)
        }
    }

    /**
     * Invoked when a native ad is tapped.
     *
     * @param nativeCustomFormatAd    The ad object corresponding to the tapped ad.
     * @param assetClickKey The assetKey string which was tapped in the ad.
     * */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun onNativeAdTapped(nativeCustomFormatAd: NativeCustomFormatAd, assetClickKey: String?) {
        // Check for the "AppSourceMarker" asset
        if (assetClickKey == "AppSourceMarker") {
            // This branch always returns, so performClick is never invoked for the AppSourceMarker
            // asset.
            val rawText = nativeCustomFormatAd.getText("AppSourceMarker")?.toString()
            val appSuffix = AdSettings.shared.adSupportedApp?.appSuffixForAppSourceMarker()
            val finalUrl = AppSourceMarkerUtils.buildAppSourceMarkerUrl(rawText, appSuffix)

            if (!finalUrl.isNullOrEmpty()) {
                val koin = GlobalContext.getOrNull()
                val activityProvider = koin?.scopeRegistry?.rootScope?.get<ActivityProvider>()
                // Prefers the active activity, then the Application from Koin. If Koin is not
                // started or neither is available, nothing is opened.
                val context = activityProvider?.activeActivity
                    ?: GlobalContext.getOrNull()?.scopeRegistry?.rootScope?.get<Application>()
                    ?: return

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                ContextCompat.startActivity(context, intent, null)
            }
            return
        }

        // Click the tapped asset, falling back to "Title" or the first available asset
        if (assetClickKey == "_videoMediaView") {
            nativeCustomFormatAd.performClick(assetClickKey)
        } else if (nativeCustomFormatAd.availableAssetNames?.contains(assetClickKey) == true) {
            assetClickKey?.let { nativeCustomFormatAd.performClick(it) }
        } else if (nativeCustomFormatAd.availableAssetNames?.contains("Title") == true) {
            nativeCustomFormatAd.performClick("Title")
        } else if (nativeCustomFormatAd.availableAssetNames?.isNotEmpty() == true) {
            nativeCustomFormatAd.availableAssetNames?.first()?.let { nativeCustomFormatAd.performClick(it) }
        }
    }

    /**
     * Invoked when a sponsored episode native ad is tapped.
     *
     * @param context               The context of the activity which the ad was tapped.
     * @param sponsoredEpisodeModel The sponsored model data of the corresponding ad.
     * */
    fun onSponsoredEpisodeAdTapped(context: Context, sponsoredEpisodeModel: SponsoredEpisodeModel) {

    }
}
