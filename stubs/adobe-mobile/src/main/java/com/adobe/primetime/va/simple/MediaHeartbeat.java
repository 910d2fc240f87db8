// Stand-in for the Adobe media heartbeat SDK's MediaHeartbeat (SDK not served): a plain analytics
// stand-in that sends nothing; it keeps the session state and the last tracked event in memory.
package com.adobe.primetime.va.simple;

import java.util.Map;

public class MediaHeartbeat {
    public enum MediaType { Video, Audio }

    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    private final MediaHeartbeatDelegate delegate;
    private final MediaHeartbeatConfig config;
    private MediaObject session;
    private String lastEvent;

    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
        this.delegate = delegate;
        this.config = config;
    }

    public static MediaObject createMediaObject(String name, String mediaId, Double length, String streamType, MediaType mediaType) {
        return new MediaObject(name, mediaId, length, streamType, mediaType);
    }

    public void trackSessionStart(MediaObject mediaObject, Map<String, ?> contextData) {
        session = mediaObject;
        lastEvent = "sessionStart";
    }

    public void trackPlay() {
        lastEvent = "play";
    }

    public void trackPause() {
        lastEvent = "pause";
    }

    public void trackComplete() {
        lastEvent = "complete";
    }

    public void trackSessionEnd() {
        session = null;
        lastEvent = "sessionEnd";
    }

    public MediaObject getSession() {
        return session;
    }

    public String getLastEvent() {
        return lastEvent;
    }
}
