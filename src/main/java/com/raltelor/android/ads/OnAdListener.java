package com.raltelor.android.ads;

/** Told by an ad slot of the older screens whether its ad came, and what page view it belongs to. Written from its callers. */
public interface OnAdListener {
    void onAdAvailable();

    void onAdNotAvilable();

    String getCurrentPvid();

    void isAdExpandedByUser(boolean isExpanded);
}
