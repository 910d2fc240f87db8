package com.raltelor.android.capabilities;

import android.content.Context;

import com.raltelor.android.Settings;
import com.raltelor.android.analytics.remoteconfig.RemoteConfig;
import com.raltelor.android.capabilities.models.CapabilitiesFeature;
import com.raltelor.android.capabilities.parser.CapabilitiesParser;

/**
 * Which features the signed-in user may use (consult, the sharethrough news ads), from the
 * capabilities config of Firebase Remote Config ("capabilities"), which CapabilitiesParser reads.
 * Written from its callers: the login updates them, the home screens ask for a feature, which is
 * available when the config gives it the value "true". The last config read is kept in the settings,
 * so the features hold between starts.
 */
public class CapabilitiesManager {

    static final String CAPABILITIES_KEY = "capabilities";

    private static CapabilitiesManager instance;

    private final Context context;
    private CapabilitiesFeature feature;

    private CapabilitiesManager(Context context) {
        this.context = context.getApplicationContext();
        feature = CapabilitiesParser.parseConsultCapabilitiesFromFirebase(
                Settings.singleton(this.context).getSetting(CAPABILITIES_KEY, ""));
    }

    public static synchronized CapabilitiesManager getInstance(Context context) {
        if (instance == null) {
            instance = new CapabilitiesManager(context);
        }
        return instance;
    }

    /** Reads the capabilities config in force and keeps it when it differs from the one kept. */
    public void updateCapabilitiesIfNecessary() {
        String json = new RemoteConfig().getMFirebaseRemoteConfig().getString(CAPABILITIES_KEY);
        if (!json.equals(Settings.singleton(context).getSetting(CAPABILITIES_KEY, ""))) {
            feature = CapabilitiesParser.parseConsultCapabilitiesFromFirebase(json);
            Settings.singleton(context).saveSetting(CAPABILITIES_KEY, json);
        }
    }

    public boolean isConsultFeatureAvailable() {
        return isFeatureAvailable("consult");
    }

    public boolean isSharethroughFeatureAvailable() {
        return isFeatureAvailable("sharethrough");
    }

    private boolean isFeatureAvailable(String key) {
        return feature != null && "true".equalsIgnoreCase(feature.getCapability(key));
    }
}
