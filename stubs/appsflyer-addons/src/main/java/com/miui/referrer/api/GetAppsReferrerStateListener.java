// Stand-in for the Xiaomi store's install-referrer API (com.miui.referrer.api, not served by the registry).
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
