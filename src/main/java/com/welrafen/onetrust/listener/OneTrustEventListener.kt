/*
 * Declares the callbacks a consent-UI listener must implement: show, hide and button events for
 * the banner, preference center and vendor list, one callback when all SDK views close, and
 * per-vendor or per-purpose changes that carry an id and an Int state.
 */
package com.welrafen.onetrust.listener

/** The consent UI's events, forwarded by [com.welrafen.onetrust.helper.OTEventListenerImpl]. */
interface OneTrustEventListener {
    fun onShowBanner()
    fun onHideBanner()
    fun onBannerClickedAcceptAll()
    fun onBannerClickedRejectAll()
    fun onShowPreferenceCenter()
    fun onHidePreferenceCenter()
    fun onPreferenceCenterAcceptAll()
    fun onPreferenceCenterRejectAll()
    fun onPreferenceCenterConfirmChoices()
    fun onShowVendorList()
    fun onHideVendorList()
    fun onVendorConfirmChoices()
    fun allSDKViewsDismissed(viewName: String?)
    fun onVendorListVendorConsentChanged(vendorId: String?, newConsent: Int)
    fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, newLegitimateInterest: Int)
    fun onPreferenceCenterPurposeConsentChanged(id: String?, consent: Int)
    fun onPreferenceCenterPurposeLegitimateInterestChanged(id: String?, legitimateInterest: Int)
}
