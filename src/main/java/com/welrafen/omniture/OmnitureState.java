package com.welrafen.omniture;

import java.util.HashMap;

/**
 * The analytics state of the running app: user data sent with every call, the page and channel
 * of the last page view, and an action kept to be sent with the next page view.
 */
public class OmnitureState {

    private static final OmnitureState INSTANCE = new OmnitureState();

    private final HashMap<String, Object> userData = new HashMap<>();
    private String referringPage = "";
    private String currentChannel = "";
    private Action deferredAction;

    public static OmnitureState getInstance() {
        return INSTANCE;
    }

    public HashMap<String, Object> getUserData() {
        return userData;
    }

    public String getReferringPage() {
        return referringPage;
    }

    public void setReferringPage(String referringPage) {
        this.referringPage = referringPage == null ? "" : referringPage;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel == null ? "" : currentChannel;
    }

    public Action getDeferredAction() {
        return deferredAction;
    }

    public void setDeferredAction(Action deferredAction) {
        this.deferredAction = deferredAction;
    }

    /** Forgets the user and the pages seen (sign-out). */
    public void clear() {
        userData.clear();
        referringPage = "";
        currentChannel = "";
        deferredAction = null;
    }
}
