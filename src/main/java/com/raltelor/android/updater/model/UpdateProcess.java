package com.raltelor.android.updater.model;

/**
 * What the last version check (version.xml) returned; {@link #getData()} is null until one has
 * answered. Written from its callers.
 */
public class UpdateProcess {

    /** The content data section of version.xml. */
    public static class Data {
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
