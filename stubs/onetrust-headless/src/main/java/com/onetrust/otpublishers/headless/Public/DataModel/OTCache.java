// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.Public.DataModel;

public final class OTCache {
    private final String dataSubjectIdentifier;

    private OTCache(String id) { dataSubjectIdentifier = id; }

    public String getDataSubjectIdentifier() { return dataSubjectIdentifier; }

    public static final class OTCacheBuilder {
        private String id;

        public static OTCacheBuilder newInstance() { return new OTCacheBuilder(); }
        public OTCacheBuilder setDataSubjectIdentifier(String id) { this.id = id; return this; }
        public OTCache build() { return new OTCache(id); }
    }
}
