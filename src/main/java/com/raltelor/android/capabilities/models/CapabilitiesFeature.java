package com.raltelor.android.capabilities.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The features the user's account may use, as the capabilities config names them (each with its value),
 * and the version and address of the licence agreement that goes with them. Written from its caller
 * (CapabilitiesParser).
 */
public class CapabilitiesFeature {

    private String eulaUrl;
    private int eulaVersion;
    private final Map<String, String> capabilities = new HashMap<>();

    public String getEulaUrl() {
        return eulaUrl;
    }

    public void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
    }

    public int getEulaVersion() {
        return eulaVersion;
    }

    public void setEulaVersion(int eulaVersion) {
        this.eulaVersion = eulaVersion;
    }

    public void addToCapabilities(String key, String value) {
        capabilities.put(key, value);
    }

    /** The value the config gives the feature {@code key}, null when it names none. */
    public String getCapability(String key) {
        return capabilities.get(key);
    }
}
