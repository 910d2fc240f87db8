/*
 * Turns a native custom format ad into a Flutter ad: its text assets become display fields and
 * visibility flags, and init then resolves a Flutter ad type and passes it to buildFlutterAd. The
 * style comes from NativeConnectStyler using posValue and the ad. Two pos values go to
 * PosSpecificAdTypeFactory, and every other pos goes to NativeConnectAdTypeFactory with the style,
 * the supported app and the global campaign flag. If no type resolves, no ad is built. All fields
 * are declared above init, so they are already set when it runs.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.IAdParams
import com.welrafen.ads.appearance.AdSupportedApp
import com.welrafen.ads.extensions.boolean
import com.welrafen.ads.extensions.string
import com.welrafen.ads.fluttermodels.classes.hostApi.AdType
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.model.Features
import com.welrafen.ads.nativecustomformat.NativeConnectStyleAd
import com.welrafen.ads.nativecustomformat.NativeConnectStyler
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdDataContainer
import com.welrafen.ads.nativecustomformat.model.WBMDNativeConnectAdModel.*
import com.welrafen.ads.nativecustomformat.nativeconnect.WBMDNativeAdVersion
import com.welrafen.ads.nativecustomformat.nativeconnect.factory.NativeConnectAdTypeFactory
import com.welrafen.ads.nativecustomformat.nativeconnect.factory.PosSpecificAdTypeFactory
import com.welrafen.ads.nativecustomformat.view.WBMDNativeJsonUIAdView
import org.koin.core.component.KoinComponent

internal class WBMDNativeConnectViewModel(
    adParams: IAdParams,
    nativeCustomFormatAd: NativeCustomFormatAd,
    listener: INativeAdEventListener?,
    posValue: String,
    completion: (WBMDNativeJsonUIAdView) -> Unit,
    private val completeNativeCustomFormatAdDataContainer: (NativeCustomFormatAdDataContainer) -> Unit
) :
    FlutterViewModel(nativeCustomFormatAd, listener, posValue, completion), Features,
    KoinComponent {

    override val fallbackAssetFilename: String = ""

    val title: String = nativeCustomFormatAd.string(Title)
    val body: String = nativeCustomFormatAd.string(Body)
    val ctaText: String? = nativeCustomFormatAd.string(CallToActionText)
    val styleConfig: String? = nativeCustomFormatAd.string(StyleConfig)


    val references: String? = nativeCustomFormatAd.string(References)
    /**
     * A missing References asset parses as empty HTML, so referencesText is never null.
     */
    val referencesText: Spanned = HtmlCompat.fromHtml(references ?:"", 0)
    val content = SpannableStringBuilder()
    val jobCode: String? = nativeCustomFormatAd.string(JobCode)
    val additionalLink1: String = nativeCustomFormatAd.string(AdditionalLink1text)
    val additionalLink1Url: String = nativeCustomFormatAd.string(AdditionalLink1ClickURL)
    val additionalLink2: String = nativeCustomFormatAd.string(AdditionalLink2text)
    val additionalLink2Url: String = nativeCustomFormatAd.string(AdditionalLink2ClickURL)
    /**
     * This checks only for null, so an empty References string still counts as visible even though
     * referencesText is empty.
     */
    val referenceVisibility: Boolean = references != null
    val additionalLink1TextVisibility = additionalLink1.isNotEmpty()
    val additionalLink2TextVisibility = additionalLink2.isNotEmpty()
    /**
     * jobCode is nullable, so both null and empty hide the job code.
     */
    val jobCodeVisibility: Boolean = !jobCode.isNullOrEmpty()
    val nextArrowVisibility: Boolean = !ctaText.isNullOrEmpty()
    /**
     * This is read before init, which passes it to getNativeConnectAdType.
     */
    val globalCampaign = nativeCustomFormatAd.boolean(GlobalCampaign)

    init {
        val nativeConnectAdType =
            getNativeConnectAdType(generateRandomNativeTemplateType(), globalCampaign)
        // Null params are dropped before toString so no "null" strings reach Flutter. If ADParams
        // is absent, an empty map is passed.
        // A style the factories have no Flutter type for builds no ad.
        nativeConnectAdType?.let { adType ->
            buildFlutterAd(adParams.adParams?.filterValues { it != null }?.mapValues { it.value.toString() }
                ?: emptyMap(), adType)
        }
    }

    /**
     * The style is picked once per instance, during init.
     */
    private fun generateRandomNativeTemplateType(): NativeConnectStyleAd {
        return NativeConnectStyler.pickRandomNativeStyle(posValue, nativeCustomFormatAd)
    }

    private fun getNativeConnectAdType(nativeConnectStyleAd: NativeConnectStyleAd, globalCampaign : Boolean): AdType? {
        // Both factories take this parsed Version, so the ad's own version asset decides between
        // types of the same style.
        val version =
            WBMDNativeAdVersion.fromString(nativeCustomFormatAd.string(Version))
        // If adSettings is absent, a null app is passed on to the factory.
        val adSuportedApp: AdSupportedApp? = adSettings?.adSupportedApp


        // These two pos values ignore the picked style and globalCampaign. For example, "1006"
        // resolves through PosSpecificAdTypeFactory("1006").getAdType(version).
        return if (posValue == "2620" || posValue == "1006") {
            PosSpecificAdTypeFactory(posValue).getAdType(version)
        } else {
            NativeConnectAdTypeFactory(nativeConnectStyleAd, adSuportedApp, globalCampaign).getAdType(version)
        }
    }

}
