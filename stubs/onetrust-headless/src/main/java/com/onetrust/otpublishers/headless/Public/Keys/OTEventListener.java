// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.Public.Keys;

/** Told about the consent UI's events; the stand-in shows no UI, so none are sent. */
public abstract class OTEventListener {
    public void onShowBanner() {}
    public void onHideBanner() {}
    public void onBannerClickedAcceptAll() {}
    public void onBannerClickedRejectAll() {}
    public void onShowPreferenceCenter() {}
    public void onHidePreferenceCenter() {}
    public void onPreferenceCenterAcceptAll() {}
    public void onPreferenceCenterRejectAll() {}
    public void onPreferenceCenterConfirmChoices() {}
    public void onShowVendorList() {}
    public void onHideVendorList() {}
    public void onVendorConfirmChoices() {}
    public void allSDKViewsDismissed(String interactionType) {}
    public void onVendorListVendorConsentChanged(String vendorId, int consentStatus) {}
    public void onVendorListVendorLegitimateInterestChanged(String vendorId, int legitInterest) {}
    public void onPreferenceCenterPurposeConsentChanged(String purposeId, int consentStatus) {}
    public void onPreferenceCenterPurposeLegitimateInterestChanged(String purposeId, int legitInterest) {}
}
