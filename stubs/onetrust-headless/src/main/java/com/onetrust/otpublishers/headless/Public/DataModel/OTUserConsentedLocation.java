// Stand-in for the consent SDK (com.onetrust.otpublishers.headless, not served); see stubs/onetrust-headless/pom.xml.
package com.onetrust.otpublishers.headless.Public.DataModel;

/** Where the user last gave consent (country and state codes). */
public final class OTUserConsentedLocation {
    private final String country;
    private final String state;

    public OTUserConsentedLocation(String country, String state) {
        this.country = country;
        this.state = state;
    }

    public String getCountry() { return country; }
    public String getState() { return state; }
}
