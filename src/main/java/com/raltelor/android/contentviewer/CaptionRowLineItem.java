package com.raltelor.android.contentviewer;

/**
 * Class for representing lineitem subclass. Represents a row
 * of a table.
 */
public class CaptionRowLineItem extends LineItem{
    
    public boolean isTableCaption;
    /**
     * Constructs a lineitem
     * @param linkInfo
     * @param text
     */
    public CaptionRowLineItem(CrossLink linkInfo, CharSequence text, boolean isTableCaption, int sectionFirstPosition, boolean isHeader, boolean isSubHeader, boolean numbered) {
        // Java requires the superclass constructor to run first.
        super(linkInfo, text, sectionFirstPosition, isHeader, isSubHeader, numbered);
        // The caption flag is set only after LineItem fields exist.
        this.isTableCaption = isTableCaption;
    }
}
