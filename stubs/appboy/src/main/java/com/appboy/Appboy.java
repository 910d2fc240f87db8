// Stand-in for the Appboy engagement SDK's client (com.appboy.Appboy): keeps the custom events the app logs,
// in order, and sends nothing.
package com.appboy;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Appboy {

    private static Appboy instance;
    private final List<String> customEvents = new ArrayList<>();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public synchronized boolean logCustomEvent(String eventName) {
        customEvents.add(eventName);
        return true;
    }

    /** The custom events logged so far. */
    public synchronized List<String> getCustomEvents() {
        return Collections.unmodifiableList(new ArrayList<>(customEvents));
    }
}
