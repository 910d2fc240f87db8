/*
 * Implements the native custom format ad interface with fixed text assets held in memory, so JSON
 * UI ad views can be rendered and tapped without fetching an ad. Text lookups and the asset-name
 * list both read the same map, and the format id comes from the interscroller type's test id. A
 * click opens a browser from whichever activity the injected provider reports as active. Images
 * are always null, and impression recording and destroy do nothing.
 */
package com.welrafen.ads.debug.serverdrivenui

import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.manager.ActivityProvider
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DebugNativeCustomFormatAd : NativeCustomFormatAd, KoinComponent {
    /**
     * Koin's inject is lazy, so the provider is only resolved when performClick first reads it. An
     * ActivityProvider definition must be registered by then.
     */
    private val activityProvider: ActivityProvider by inject()

    /**
     * Keys are exact asset names and are case-sensitive: "subtitle" is lowercase while the others
     * are capitalized. Sizes, colors and flags are stored as text (for example "12" or "true"), so
     * readers must parse them.
     */
    private val map = mapOf(
        "Title" to "Introducing Salutrib SurroundTM for Salutrib (Somaet Iatrob) 50mg",
        "CTA" to "View All Plans",
        "PrimaryCTA" to "Find out more",
        "Label" to "INFORMATION FROM INDUSTRY",
        "JobCode" to "Job code 01-2345678 ABCD EFGH IJKL MNOP QRST UVWXYZ",
        "PromoID" to "435hd5151",
        "Additionallink1text" to "Prescribing Information",
        "Additionallink2text" to "Medication Guide",
        "AdditionalLink1ClickURL" to "https://www.google.com",
        "AdditionalLink2ClickURL" to "https://www.facebook.com",
        "subtitle" to "Financial support for eligible patients who may need help with out-of-pocket costs",
        "MainMessage" to "96% of patients have formulary coverage for PharmaRx. ",
        "AdLabel" to "INFORMATION FROM INDUSTRY",
        "ISIHeader" to "IMPORTANT SAFETY INFORMATION",
        "ISIText" to " SALUTRIB® (somaet iatrob) is contraindicated in patients with Quam Mauris, vehicula quis tincidunt non, pulvinar quis sapien. Maecenas eget leo tincidunt, suscipit lacus varius, sagittis mauris. Pellentesque at erat non quam laoreet cursus sit amet id nibh. Sed dapibus eleifend tellus, quis vehicula augue commodo nec. Morbi nec lacinia sapien, non ullamcorper erat urabitur dignissim neque est, id placerat quam suscipit vel. Cardiac Function: Cras ac dolor non arcu aliquam accumsan quis vitae ante. Suspendisse consequat nunc orci, a semper orci commodo eleifend. Etiam convallis eleifend metus vel vestibulum. Pellentesque pretium, arcu sit amet vulputate aliquet. Please see full Prescribing Information for SALUTRIB® (somaet iatrob).",
        "ISIHeaderFontColor" to "#020202",
        "ISIHeaderFontFamily" to "Proxima Nova",
        "ISIHeaderFontSize" to "12",
        "ISIHeaderFontFormat" to "Bold",
        "ISIFontColor" to "#626A70",
        "ISIFontFamily" to "Proxima Nova",
        "ISIFontSize" to "12",
        "ISIFontFormat" to "Normal",
        "LastName" to "Madison",
        "FootNoteDescription" to "While Precision strives to make this information as timely and accurate as possible, they make no claims, promises or guarantees about the accuracy, completeness, or adequacy of the contents, and expressly disclaim liability for errors and omissions in the contents. Precision does not guarantee coverage of insured benefits; all benefits are subject to the insured’s plan requirements. Please consult the health plan directly for comprehensive policy information. Upon rendering his or her own independent clinical judgement, it is up to the Healthcare Professional to determine patient specific coverage. Reference in this information to any specific payor plan does not constitute endorsement, recommendation or favoring by Precision and inclusion in a medical policy does not imply comparable or superior efficacy/safety of drug products. PA=Prior authorization; ST= Step Therapy",
        "ShowFormularyNotification" to "false",
        "ShowFormularyNotificationForDr" to "true",
        "ShowFootNoteDescription" to "true",
        "ShowISI" to "true",
    )

    override fun getCustomFormatId(): String {
        // Code that branches on the format id will treat this ad as the interscroller format.
        return NativeCustomFormatAdType.INTERSCROLLER_AD.getTestAdManagerFormatId()
    }

    /**
     * Any name not in the map returns null. For example, getText("Subtitle") is null because the
     * stored key is "subtitle".
     */
    override fun getText(key: String): CharSequence? {
        return map[key]
    }

    override fun getAvailableAssetNames(): MutableList<String> {
        // Each call returns a new list, so a caller that edits it leaves the asset map unchanged.
        return map.keys.toMutableList()
    }

    /**
     * The asset name is ignored, so every asset opens the same URL.
     */
    override fun performClick(assetName: String) {
        // With no active activity the click does nothing, because starting an activity needs a
        // context here.
        activityProvider.activeActivity?.let {
            val url = "https://google.com"
            val browseintent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            ContextCompat.startActivity(it, browseintent, null)
        }
    }

    /**
     * Every asset name yields no image, so views must render with text only.
     */
    override fun getImage(p0: String): NativeAd.Image? {
        return null
    }

    override fun getMediaContent(): MediaContent? {
        TODO("Not yet implemented")
    }

    override fun getDisplayOpenMeasurement(): NativeCustomFormatAd.DisplayOpenMeasurement {
        TODO("Not yet implemented")
    }

    override fun recordImpression() {
    }

    override fun destroy() {
    }
}
