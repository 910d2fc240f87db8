// Stand-in for the Adobe media heartbeat SDK's MediaHeartbeatConfig (SDK not served): the settings, kept as given.
package com.adobe.primetime.va.simple;

public class MediaHeartbeatConfig {
    public String trackingServer;
    public String channel;
    public String appVersion;
    public String ovp;
    public String playerName;
    public Boolean ssl;
    public Boolean debugLogging;
}
