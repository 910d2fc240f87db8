// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
package com.urbanairship;

public final class AirshipConfigOptions {
    public final String appKey;
    public final String appSecret;

    private AirshipConfigOptions(Builder b) {
        appKey = b.appKey;
        appSecret = b.appSecret;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String appKey;
        private String appSecret;

        public Builder setAppKey(String key) { appKey = key; return this; }
        public Builder setAppSecret(String secret) { appSecret = secret; return this; }
        /**
         * These setters ignore their argument, unlike Airship's builder, which keeps each value in
         * the built options.
         */
        public Builder setSite(String site) { return this; }
        public Builder setNotificationAccentColor(int color) { return this; }
        public Builder setNotificationIcon(int icon) { return this; }
        public Builder setNotificationLargeIcon(int icon) { return this; }
        public Builder setNotificationChannel(String channel) { return this; }
        public Builder setIsPromptForPermissionOnUserNotificationsEnabled(boolean prompt) { return this; }
        public Builder setUrlAllowList(String[] allowList) { return this; }
        public Builder setUrlAllowListScopeOpenUrl(String[] allowList) { return this; }
        public AirshipConfigOptions build() { return new AirshipConfigOptions(this); }
    }
}
