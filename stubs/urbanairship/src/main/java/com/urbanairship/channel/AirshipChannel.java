// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
// No channel is registered with a server, so the id stays null.
package com.urbanairship.channel;

import java.util.ArrayList;
import java.util.List;

public final class AirshipChannel {
    private final List<AirshipChannelListener> listeners = new ArrayList<>();

    public String getId() { return null; }

    public synchronized void addChannelListener(AirshipChannelListener listener) { listeners.add(listener); }
}
