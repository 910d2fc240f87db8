// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
package com.urbanairship.push;

import java.util.ArrayList;
import java.util.List;

public final class PushManager {
    private NotificationListener notificationListener;
    private final List<PushListener> pushListeners = new ArrayList<>();
    private boolean userNotificationsEnabled;

    public synchronized void setNotificationListener(NotificationListener listener) { notificationListener = listener; }
    public synchronized NotificationListener getNotificationListener() { return notificationListener; }
    public synchronized void addPushListener(PushListener listener) { pushListeners.add(listener); }
    public synchronized void removePushListener(PushListener listener) { pushListeners.remove(listener); }
    /**
     * Only stores the flag, whereas Airship's call also updates the channel registration.
     */
    public synchronized void setUserNotificationsEnabled(boolean enabled) { userNotificationsEnabled = enabled; }
    public synchronized boolean getUserNotificationsEnabled() { return userNotificationsEnabled; }
}
