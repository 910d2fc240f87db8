// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.Public.DataModel;

import org.json.JSONObject;

public final class OTUXParams {
    private final JSONObject uxParams;

    private OTUXParams(JSONObject uxParams) { this.uxParams = uxParams; }

    public JSONObject getUxParam() { return uxParams; }

    public static final class OTUXParamsBuilder {
        private JSONObject uxParams;

        public static OTUXParamsBuilder newInstance() { return new OTUXParamsBuilder(); }
        public OTUXParamsBuilder setUXParams(JSONObject params) { uxParams = params; return this; }
        public OTUXParams build() { return new OTUXParams(uxParams); }
    }
}
