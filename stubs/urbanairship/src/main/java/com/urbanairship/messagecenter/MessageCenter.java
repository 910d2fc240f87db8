// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
package com.urbanairship.messagecenter;

public final class MessageCenter {
    /** Asked before the message centre is shown; true when the app shows it itself. */
    public interface OnShowMessageCenterListener {
        boolean onShowMessageCenter(String messageId);
    }

    private static final MessageCenter SHARED = new MessageCenter();
    private OnShowMessageCenterListener listener;

    public static MessageCenter shared() { return SHARED; }

    public void setOnShowMessageCenterListener(OnShowMessageCenterListener listener) { this.listener = listener; }
}
