package com.welrafen.ads.analytics;

import java.util.Map;

/** What the host app does with ad analytics: session attributes, the user's guid, and actions. */
public interface AdAppAnalyticsSupport {
    Map<String, Object> getSessionAttributes();

    String getUserProfileGuid();

    void sendAction(WBMDAdsAnalyticsEventData analyticsEventData);
}
