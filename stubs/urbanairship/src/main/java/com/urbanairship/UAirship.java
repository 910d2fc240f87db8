// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
// takeOff makes the shared instance and calls the ready callback at once.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.actions.DeepLinkListener;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contacts.Contact;
import com.urbanairship.push.PushManager;

public final class UAirship {
    /** Called once the SDK is ready. */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship shared;

    private final AirshipConfigOptions options;
    private final PushManager pushManager = new PushManager();
    private final PrivacyManager privacyManager = new PrivacyManager();
    private final AirshipChannel channel = new AirshipChannel();
    private final Contact contact = new Contact();
    private final Analytics analytics = new Analytics();
    private DeepLinkListener deepLinkListener;

    private UAirship(AirshipConfigOptions options) {
        this.options = options;
    }

    /**
     * The application is ignored and nothing is registered with the platform or a server, unlike
     * Airship's takeOff.
     */
    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        UAirship airship;
        synchronized (UAirship.class) {
            if (shared == null) {
                shared = new UAirship(options);
            }
            airship = shared;
        }
        if (callback != null) {
            callback.onAirshipReady(airship);
        }
    }

    /** The instance made by takeOff; throws when takeOff was not called. */
    public static synchronized UAirship shared() {
        if (shared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return shared;
    }

    public AirshipConfigOptions getAirshipConfigOptions() { return options; }
    public PushManager getPushManager() { return pushManager; }
    public PrivacyManager getPrivacyManager() { return privacyManager; }
    public AirshipChannel getChannel() { return channel; }
    public Contact getContact() { return contact; }
    public Analytics getAnalytics() { return analytics; }
    public DeepLinkListener getDeepLinkListener() { return deepLinkListener; }
    public void setDeepLinkListener(DeepLinkListener listener) { deepLinkListener = listener; }
}
