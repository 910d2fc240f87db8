// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
package com.urbanairship.channel;

public interface AirshipChannelListener {
    void onChannelCreated(String channelId);
}
