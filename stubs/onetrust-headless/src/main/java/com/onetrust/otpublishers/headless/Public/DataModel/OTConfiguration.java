// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.Public.DataModel;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class OTConfiguration {
    private final Map<String, Typeface> typefaces;

    private OTConfiguration(Map<String, Typeface> typefaces) { this.typefaces = typefaces; }

    public Map<String, Typeface> getOTTypeFaceMap() { return typefaces; }

    public static final class OTConfigurationBuilder {
        private final Map<String, Typeface> typefaces = new HashMap<>();

        public static OTConfigurationBuilder newInstance() { return new OTConfigurationBuilder(); }
        public OTConfigurationBuilder addOTTypeFace(String key, Typeface typeface) { typefaces.put(key, typeface); return this; }
        public OTConfiguration build() { return new OTConfiguration(new HashMap<>(typefaces)); }
    }
}
