// Stand-in for the Adobe Mobile SDK's Config (SDK not served): keeps the privacy status in memory.
package com.adobe.mobile;

public final class Config {
    private static volatile MobilePrivacyStatus privacyStatus = MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_UNKNOWN;

    private Config() {
    }

    public static MobilePrivacyStatus getPrivacyStatus() {
        return privacyStatus;
    }

    public static void setPrivacyStatus(MobilePrivacyStatus status) {
        privacyStatus = status;
    }
}
