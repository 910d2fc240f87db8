package com.raltelor.android.contentviewer.interfaces;

/** Opens the section after the one shown. Written from its callers. */
public interface ILoadNextListener {
    void loadNext();
}
