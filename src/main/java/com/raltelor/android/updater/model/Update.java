package com.raltelor.android.updater.model;

/**
 * One content update: the file to download ({@code url}) and its kind ({@code type}, e.g. a plist
 * still to fetch, "Upgrade App" or "purgeSystem"). Written from its callers.
 */
public class Update {

    private String url;
    private String type;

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
}
