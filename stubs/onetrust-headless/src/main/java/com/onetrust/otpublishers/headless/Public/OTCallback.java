// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.Public;

import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public interface OTCallback {
    void onSuccess(OTResponse response);

    void onFailure(OTResponse response);
}
