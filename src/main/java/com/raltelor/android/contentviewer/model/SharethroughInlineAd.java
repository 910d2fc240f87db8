package com.raltelor.android.contentviewer.model;

import com.raltelor.android.contentviewer.LineItem;

/** The native (Sharethrough) ad row at the top of a content page. Written from its callers. */
public class SharethroughInlineAd extends LineItem {

    public SharethroughInlineAd(int sectionFirstPosition) {
        super(null, null, sectionFirstPosition, false, false, false);
    }
}
