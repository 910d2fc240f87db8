// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
// Events are kept in memory, not sent.
package com.urbanairship.analytics;

import java.util.ArrayList;
import java.util.List;

public final class Analytics {
    private final List<CustomEvent> events = new ArrayList<>();

    public synchronized void addEvent(CustomEvent event) { events.add(event); }

    public synchronized List<CustomEvent> getEvents() { return new ArrayList<>(events); }
}
