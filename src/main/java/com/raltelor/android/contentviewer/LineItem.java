package com.raltelor.android.contentviewer;

/**
 * One row of a content page (a section header, a subsection title or a line of text, with the cross link it
 * opens). T is the ad view an ad row carries. Written from its callers.
 */
public class LineItem<T> {

    public CrossLink crossLink;
    public CharSequence text;
    /** The position of the header of the row's section (the section manager keeps it pinned). */
    public int sectionFirstPosition;
    public boolean isHeader;
    public boolean isSubsection;
    public boolean isListItem;
    private T adView;

    public LineItem(CrossLink crossLink, CharSequence text, int sectionFirstPosition, boolean isHeader,
                    boolean isSubsection, boolean isListItem) {
        this.crossLink = crossLink;
        this.text = text;
        this.sectionFirstPosition = sectionFirstPosition;
        this.isHeader = isHeader;
        this.isSubsection = isSubsection;
        this.isListItem = isListItem;
    }

    public T getAdView() {
        return adView;
    }

    public void setAdView(T adView) {
        this.adView = adView;
    }
}
