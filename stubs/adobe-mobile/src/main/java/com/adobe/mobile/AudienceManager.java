// Stand-in for the Adobe Mobile SDK's AudienceManager (SDK not served): talks to no server; keeps
// the data provider ids and the last signalled traits in memory and answers each signal with an
// empty profile (no "aam" segments).
package com.adobe.mobile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AudienceManager {

    /** Receives the visitor profile a signal answers with. */
    public interface AudienceManagerCallback<T> {
        void call(T item);
    }

    private static volatile String dpid;
    private static volatile String dpuuid;
    private static final Map<String, Object> LAST_SIGNAL = new HashMap<>();

    private AudienceManager() {
    }

    public static void setDpidAndDpuuid(String dpidValue, String dpuuidValue) {
        dpid = dpidValue;
        dpuuid = dpuuidValue;
    }

    public static String getDpid() {
        return dpid;
    }

    public static String getDpuuid() {
        return dpuuid;
    }

    public static void signalWithData(Map<String, Object> data, AudienceManagerCallback<Map<String, Object>> callback) {
        synchronized (LAST_SIGNAL) {
            LAST_SIGNAL.clear();
            if (data != null) {
                LAST_SIGNAL.putAll(data);
            }
        }
        if (callback != null) {
            callback.call(new HashMap<String, Object>());
        }
    }

    public static Map<String, Object> getLastSignal() {
        synchronized (LAST_SIGNAL) {
            return Collections.unmodifiableMap(new HashMap<>(LAST_SIGNAL));
        }
    }
}
