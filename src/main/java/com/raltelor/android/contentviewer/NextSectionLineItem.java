package com.raltelor.android.contentviewer;

/** The last row of a section page: the name of the next section, which it opens. Written from its callers. */
public class NextSectionLineItem extends LineItem {

    public NextSectionLineItem(CharSequence nextSectionName, int sectionFirstPosition) {
        super(null, nextSectionName, sectionFirstPosition, false, false, false);
    }
}
