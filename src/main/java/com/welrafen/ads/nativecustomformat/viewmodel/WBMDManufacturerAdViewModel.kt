/*
 * Reads the manufacturer ad's title, label, body and app-click URL from the custom-format ad once,
 * at construction, and exposes each text with a non-empty flag for the view. A tap notifies the
 * listener and then reports a JSON analytics payload through sendEvent.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.extensions.string
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.model.WBMDManufacturerServicesNativeAdModel

class WBMDManufacturerAdViewModel(override val nativeCustomFormatAd: NativeCustomFormatAd,
                                  private val sendEvent: (custom: String, exitUrl: String) -> Unit,
                                  override val listener: INativeAdEventListener?
): WBMDNativeAdBaseViewModel(), WBMDCustomNativeAdFormatSupport {

    override val assetClickKey: String = "Title"
    val title: String = nativeCustomFormatAd.string(WBMDManufacturerServicesNativeAdModel.Title)
    val titleVisibility: Boolean = title.isNotEmpty()
    var label: String = nativeCustomFormatAd.string(WBMDManufacturerServicesNativeAdModel.Label)
    /**
     * Each visibility flag is computed once from the initial string, so reassigning label later
     * does not update this flag.
     */
    val labelVisibility: Boolean = label.isNotEmpty()
    val body: String = nativeCustomFormatAd.string(WBMDManufacturerServicesNativeAdModel.Body)
    val bodyVisibility: Boolean = body.isNotEmpty()
    /**
     * Used only to build the tap payload.
     */
    private val clickURL: String = nativeCustomFormatAd.string(WBMDManufacturerServicesNativeAdModel.AppClick)
    /**
     * Kotlin runs initializers and init blocks in declaration order, so every asset above is read
     * before the impression is recorded, once per instance.
     */
    init {
        nativeCustomFormatAd.recordImpression()
    }
    fun onNativeAdViewTapped() {
        // With a null listener this step is skipped and only the analytics event is sent.
        listener?.onNativeAdTapped(nativeCustomFormatAd, assetClickKey)
        // The click URL is inserted into the exiturl field as it is.
        val bi = "{\"mmodule\":\"native\",\"mlink\":\"link\",\"exiturl\":\"$clickURL\"}"
        sendEvent("sendBIEvent", bi)

    }
}
