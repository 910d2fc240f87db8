// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.gcm.consent;

public enum OTGCMConsentStatus {
    GRANTED,
    DENIED,
    UNKNOWN
}
