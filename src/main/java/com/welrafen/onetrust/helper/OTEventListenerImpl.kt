/*
 * Adapts the consent SDK's OTEventListener callbacks to the app's OneTrustEventListener interface.
 * Each callback is passed, with its arguments unchanged, to every listener in the list held at
 * construction, in list order.
 */
package com.welrafen.onetrust.helper

import com.onetrust.otpublishers.headless.Public.Keys.OTEventListener
import com.welrafen.onetrust.listener.OneTrustEventListener

/** Forwards the consent SDK's UI events to every listener added to OneTrustManager (read at each event). */
class OTEventListenerImpl(private val listeners: List<OneTrustEventListener>) : OTEventListener() {
    /**
     * Iterates a copy, so a listener that adds or removes listeners during a callback does not
     * disturb the loop, and the change applies from the next event. An exception thrown by one
     * listener stops the calls to those after it.
     */
    private fun each(block: (OneTrustEventListener) -> Unit) = listeners.toList().forEach(block)

    override fun onShowBanner() = each { it.onShowBanner() }
    override fun onHideBanner() = each { it.onHideBanner() }
    override fun onBannerClickedAcceptAll() = each { it.onBannerClickedAcceptAll() }
    override fun onBannerClickedRejectAll() = each { it.onBannerClickedRejectAll() }
    override fun onShowPreferenceCenter() = each { it.onShowPreferenceCenter() }
    override fun onHidePreferenceCenter() = each { it.onHidePreferenceCenter() }
    override fun onPreferenceCenterAcceptAll() = each { it.onPreferenceCenterAcceptAll() }
    override fun onPreferenceCenterRejectAll() = each { it.onPreferenceCenterRejectAll() }
    override fun onPreferenceCenterConfirmChoices() = each { it.onPreferenceCenterConfirmChoices() }
    override fun onShowVendorList() = each { it.onShowVendorList() }
    override fun onHideVendorList() = each { it.onHideVendorList() }
    override fun onVendorConfirmChoices() = each { it.onVendorConfirmChoices() }
    /**
     * interactionType may be null and is passed on as it is.
     */
    override fun allSDKViewsDismissed(interactionType: String?) = each { it.allSDKViewsDismissed(interactionType) }
    /**
     * The vendor id and status are forwarded untouched, and listeners interpret them.
     */
    override fun onVendorListVendorConsentChanged(vendorId: String?, consentStatus: Int) =
        each { it.onVendorListVendorConsentChanged(vendorId, consentStatus) }
    override fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, legitInterest: Int) =
        each { it.onVendorListVendorLegitimateInterestChanged(vendorId, legitInterest) }
    /**
     * Purpose changes are forwarded the same way as vendor changes.
     */
    override fun onPreferenceCenterPurposeConsentChanged(purposeId: String?, consentStatus: Int) =
        each { it.onPreferenceCenterPurposeConsentChanged(purposeId, consentStatus) }
    override fun onPreferenceCenterPurposeLegitimateInterestChanged(purposeId: String?, legitInterest: Int) =
        each { it.onPreferenceCenterPurposeLegitimateInterestChanged(purposeId, legitInterest) }
}
