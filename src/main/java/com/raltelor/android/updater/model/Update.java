package com.raltelor.android.updater.model;

/**
 * One content update: the file to download ({@code url}) and its kind ({@code type}, e.g. a plist
 * still to fetch, "Upgrade App" or "purgeSystem"). Written from its callers.
 */
public class Update {

    private String url;
    private String type;
    private boolean passwordProtected;
    private boolean userTryingToView;
    private String mandatoryMessage;
    private String optionalMessage;
    private String destination;

    public Update() {
    }

    /** A file to download into {@code destination} and record under {@code type} (the demo chooser's content). */
    public Update(String type, String url, boolean passwordProtected, String destination) {
        this.type = type;
        this.url = url;
        this.passwordProtected = passwordProtected;
        this.destination = destination;
    }

    /** The message of an "Upgrade App" update that must be installed; empty when it is optional. */
    public String getMandatoryMessage() {
        return mandatoryMessage;
    }

    public String getOptionalMessage() {
        return optionalMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDestination() {
        return destination;
    }

    /** The name the file is installed under: the last part of its URL. */
    public String getFileName() {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public void setPasswordProtected(boolean passwordProtected) {
        this.passwordProtected = passwordProtected;
    }

    public boolean isUserTryingToView() {
        return userTryingToView;
    }

    public void setUserTryingToView(boolean userTryingToView) {
        this.userTryingToView = userTryingToView;
    }
}
