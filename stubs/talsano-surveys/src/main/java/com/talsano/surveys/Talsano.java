// Stand-in for the survey SDK entry (absent, not served): shows no survey, so no listener is ever
// called; keeps the workspace key, the current screen, the events and the user traits in memory.
package com.talsano.surveys;

import android.content.Context;

import com.talsano.surveys.traits.UserTrait;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Talsano {
    private static String workspaceKey;
    private static boolean initialized;
    private static String currentScreen;
    private static final List<String> events = new ArrayList<>();
    private static final Map<String, String> traits = new HashMap<>();
    private static final List<TalsanoEventListener> listeners = new ArrayList<>();

    private Talsano() {
    }

    public static synchronized void setWorkspaceKey(String key) {
        workspaceKey = key;
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized void enterScreen(String screenName) {
        currentScreen = screenName;
    }

    public static synchronized void leaveScreen(String screenName) {
        if (screenName != null && screenName.equals(currentScreen)) {
            currentScreen = null;
        }
    }

    public static synchronized void invokeEvent(String eventName) {
        events.add(eventName);
    }

    public static synchronized void setUserTrait(UserTrait trait) {
        traits.put(trait.getName(), trait.getValue());
    }

    public static synchronized void reset() {
        currentScreen = null;
        events.clear();
        traits.clear();
    }

    public static synchronized void addEventListener(TalsanoEventListener listener) {
        listeners.add(listener);
    }

    public static synchronized Map<String, String> getUserTraits() {
        return new HashMap<>(traits);
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
