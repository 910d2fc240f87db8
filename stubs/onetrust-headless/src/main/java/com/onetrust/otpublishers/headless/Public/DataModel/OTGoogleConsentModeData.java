// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.Public.DataModel;

import com.onetrust.otpublishers.headless.gcm.consent.OTGCMConsentStatus;

/** The consent of the Google consent-mode types. */
public final class OTGoogleConsentModeData {
    /** One status per consent-mode type. */
    public static final class ConsentType {
        private final OTGCMConsentStatus status;

        ConsentType(OTGCMConsentStatus status) { this.status = status; }

        public OTGCMConsentStatus getAnalyticsStorage() { return status; }
        public OTGCMConsentStatus getAdStorage() { return status; }
        public OTGCMConsentStatus getAdUserData() { return status; }
        public OTGCMConsentStatus getAdPersonalization() { return status; }
    }

    private final ConsentType consentType;

    public OTGoogleConsentModeData(OTGCMConsentStatus status) { consentType = new ConsentType(status); }

    public ConsentType getConsentType() { return consentType; }
}
