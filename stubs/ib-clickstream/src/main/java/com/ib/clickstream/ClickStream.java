// Stand-in for the IB click-stream SDK's client (the SDK is not served): it keeps the events it is
// given in memory, in order, and sends nothing.
package com.ib.clickstream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ClickStream {

    /** One event: its impressions, page-view id and asset id. */
    public static final class Event {
        public final List<Impression> impressions;
        public final String pageViewId;
        public final String assetId;

        Event(List<Impression> impressions, String pageViewId, String assetId) {
            this.impressions = impressions;
            this.pageViewId = pageViewId;
            this.assetId = assetId;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private ClickStream() {
    }

    public static void send(Impression[] impressions, String pageViewId, String assetId) {
        EVENTS.add(new Event(Arrays.asList(impressions), pageViewId, assetId));
    }

    /** The events sent so far, oldest first. */
    public static List<Event> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
