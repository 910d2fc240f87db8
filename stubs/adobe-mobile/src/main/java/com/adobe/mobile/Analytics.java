// Stand-in for the Adobe Mobile SDK's Analytics (SDK not served): sends nothing, keeps the last
// calls in memory (at most 100) so a run can see what would have been tracked.
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {

    /** One tracked call: a state (page view) or an action, with its context data. */
    public static final class Call {
        public final boolean isAction;
        public final String name;
        public final Map<String, Object> contextData;

        Call(boolean isAction, String name, Map<String, Object> contextData) {
            this.isAction = isAction;
            this.name = name;
            this.contextData = contextData == null ? new HashMap<>() : new HashMap<>(contextData);
        }
    }

    private static final List<Call> CALLS = new ArrayList<>();

    private Analytics() {
    }

    public static void trackState(String state, Map<String, Object> contextData) {
        add(new Call(false, state, contextData));
    }

    public static void trackAction(String action, Map<String, Object> contextData) {
        add(new Call(true, action, contextData));
    }

    public static synchronized List<Call> getTrackedCalls() {
        return Collections.unmodifiableList(new ArrayList<>(CALLS));
    }

    private static synchronized void add(Call call) {
        if (CALLS.size() >= 100) {
            CALLS.remove(0);
        }
        CALLS.add(call);
    }
}
