package com.raltelor.android.ads;

/** A screen that keeps its ad targeting (its screen-specific map). Written from its callers. */
public interface AdsSegvarIntf {
    void setScreenSpecificMap();
}
