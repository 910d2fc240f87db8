// Stand-in for the Adobe Mobile SDK's Config (SDK not served): keeps the privacy status and the last
// lifecycle context data in memory.
package com.adobe.mobile;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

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

    private static volatile Map<String, Object> lifecycleData = new HashMap<>();

    /** Records the lifecycle context data of the app start (sent nowhere). */
    public static void collectLifecycleData(Activity activity, Map<String, Object> contextData) {
        lifecycleData = contextData == null ? new HashMap<>() : new HashMap<>(contextData);
    }

    public static Map<String, Object> getLifecycleData() {
        return new HashMap<>(lifecycleData);
    }
}
