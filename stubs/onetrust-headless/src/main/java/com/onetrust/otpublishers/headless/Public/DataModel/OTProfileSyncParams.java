// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.Public.DataModel;

public final class OTProfileSyncParams {
    private final String identifier;

    private OTProfileSyncParams(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }

    public static final class OTProfileSyncParamsBuilder {
        private String identifier;

        public static OTProfileSyncParamsBuilder newInstance() { return new OTProfileSyncParamsBuilder(); }
        /**
         * Ignored here, unlike the SDK, whose built params keep this sync flag.
         */
        public OTProfileSyncParamsBuilder setSyncProfile(String sync) { return this; }
        public OTProfileSyncParamsBuilder setIdentifier(String id) { identifier = id; return this; }
        public OTProfileSyncParams build() { return new OTProfileSyncParams(identifier); }
    }
}
