package com.raltelor.android.contentviewer;

/**
 * The row at the top or bottom of a content page that tells the user to pull to the previous or next section
 * ([nextSection]); [dragDown] is the bottom one. Written from its callers.
 */
public class DividerLineItem extends LineItem {

    public String text;
    public boolean visible;
    public int layoutMarginTop;
    public String nextSection;
    public boolean dragDown;

    public DividerLineItem(CrossLink crossLink, String text, int sectionFirstPosition, boolean isHeader,
                           boolean isSubsection, boolean isListItem, boolean visible, int layoutMarginTop,
                           String nextSection, boolean dragDown) {
        super(crossLink, text, sectionFirstPosition, isHeader, isSubsection, isListItem);
        this.text = text;
        this.visible = visible;
        this.layoutMarginTop = layoutMarginTop;
        this.nextSection = nextSection;
        this.dragDown = dragDown;
    }
}
