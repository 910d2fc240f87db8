// Stand-in for the Xiaomi store's install-referrer API (com.miui.referrer.api, not served by the registry):
// the referrer details a connected store would hand over.
package com.miui.referrer.api;

/**
 * Holds the four referrer values given to its constructor; the server-timestamp getters return the
 * same click and install-begin seconds as the others.
 */
public class GetAppsReferrerDetails {
    private final String installReferrer;
    private final String installVersion;
    private final long clickSeconds;
    private final long installBeginSeconds;

    public GetAppsReferrerDetails(String installReferrer, String installVersion, long clickSeconds, long installBeginSeconds) {
        this.installReferrer = installReferrer;
        this.installVersion = installVersion;
        this.clickSeconds = clickSeconds;
        this.installBeginSeconds = installBeginSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public String getInstallVersion() {
        return installVersion;
    }

    public long getReferrerClickTimestampSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginSeconds;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installBeginSeconds;
    }
}
