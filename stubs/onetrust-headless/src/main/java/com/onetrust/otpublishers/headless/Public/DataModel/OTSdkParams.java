// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.Public.DataModel;

public final class OTSdkParams {
    private final String countryCode;
    private final String bannerHeightRatio;
    private final OTProfileSyncParams profileSyncParams;

    private OTSdkParams(SdkParamsBuilder b) {
        countryCode = b.countryCode;
        bannerHeightRatio = b.bannerHeightRatio;
        profileSyncParams = b.profileSyncParams;
    }

    public String getOTCountryCode() { return countryCode; }
    public String getOtBannerHeightRatio() { return bannerHeightRatio; }
    public OTProfileSyncParams getProfileSyncParams() { return profileSyncParams; }

    public static final class SdkParamsBuilder {
        private String countryCode;
        private String bannerHeightRatio;
        private OTProfileSyncParams profileSyncParams;

        public static SdkParamsBuilder newInstance() { return new SdkParamsBuilder(); }
        public SdkParamsBuilder setOTCountryCode(String code) { countryCode = code; return this; }
        public SdkParamsBuilder setOtBannerHeightRatio(String ratio) { bannerHeightRatio = ratio; return this; }
        public SdkParamsBuilder setProfileSyncParams(OTProfileSyncParams params) { profileSyncParams = params; return this; }
        /**
         * Ignored here, unlike the SDK, whose built params keep this create-profile flag; only the
         * country code, banner ratio and sync params reach build.
         */
        public SdkParamsBuilder shouldCreateProfile(String create) { return this; }
        public OTSdkParams build() { return new OTSdkParams(this); }
    }
}
