// Stand-in for the analytics / session-replay SDK facade com.solraren.CSQ (the SDK core is absent
// and not served; src/main/java/com/solraren stays out of the build). Sends nothing: it keeps
// whether it was started, the consent, the masking and the last screen views in memory.
package com.solraren;

import android.content.Context;
import android.view.View;

import com.solraren.api.model.CustomVar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CSQ {
    private static boolean started;
    private static boolean paused;
    private static boolean optedIn;
    private static boolean defaultMasking = true;
    private static final Set<Class<?>> unmaskedTypes = new HashSet<>();
    private static final Map<String, String> dynamicVars = new HashMap<>();
    private static final List<String> screenviews = new ArrayList<>();

    private CSQ() {
    }

    public static synchronized void start(Context context) {
        started = true;
        paused = false;
    }

    public static synchronized void pauseTracking() {
        paused = true;
    }

    public static synchronized void resumeTracking() {
        paused = false;
    }

    public static synchronized void optIn() {
        optedIn = true;
    }

    public static synchronized void optOut() {
        optedIn = false;
    }

    public static synchronized void setDefaultMasking(boolean masked) {
        defaultMasking = masked;
    }

    public static void mask(View view) {
    }

    public static synchronized void unmask(Class<?> type) {
        unmaskedTypes.add(type);
    }

    public static void trackScreenview(String name) {
        trackScreenview(name, Collections.<CustomVar>emptyList());
    }

    public static synchronized void trackScreenview(String name, List<CustomVar> customVars) {
        if (started && optedIn && !paused) {
            screenviews.add(name);
        }
    }

    public static synchronized void addDynamicVar(String key, String value) {
        dynamicVars.put(key, value);
    }

    /** The screen views a started, opted-in, unpaused SDK would have sent. */
    public static synchronized List<String> getTrackedScreenviews() {
        return new ArrayList<>(screenviews);
    }

    public static synchronized boolean isStarted() {
        return started;
    }
}
