/*
 * A line item for drug interaction rows. It adds an optional detail text, an id that stays -1
 * unless a constructor sets it, and the flag isNextSectionDriver, which only the third constructor
 * can make true.
 */
package com.raltelor.android.drugs.model;

import com.raltelor.android.contentviewer.LineItem;

public class DrugInteractionLineItem extends LineItem {

    public CharSequence detailText;
    public boolean isNextSectionDriver;
    public int id = -1;

    /**
     * Creates a new line item.
     *
     * @param id   id of section
     * @param text The text to render in the line item.
     */
    public DrugInteractionLineItem(int id, CharSequence text, CharSequence detailText, int sectionFirstPosition, boolean isHeader, boolean isSubsection, boolean isListItem) {
        // The first LineItem argument is always null here. The same values are passed to super and
        // also assigned to the fields below.
        super(null, text, sectionFirstPosition, isHeader, isSubsection, isListItem);
        this.id = id;
        this.isHeader = isHeader;
        this.isSubsection = isSubsection;
        this.isListItem = isListItem;
        this.text = text;
        this.detailText = detailText;
        this.sectionFirstPosition = sectionFirstPosition;
        this.isNextSectionDriver = false;
    }

    /** A row without detail text. */
    public DrugInteractionLineItem(int id, CharSequence text, int sectionFirstPosition, boolean isHeader, boolean isSubsection, boolean isListItem) {
        // Passes null as detailText.
        this(id, text, null, sectionFirstPosition, isHeader, isSubsection, isListItem);
    }

    /**
     * Builds a row that is not a header, subsection or list item. Its id stays -1 and its
     * detailText stays null.
     */
    public DrugInteractionLineItem(CharSequence text, int sectionFirstPosition, boolean isNextSectionDriver) {
        super(null, text, sectionFirstPosition, false, false, false);
        this.isNextSectionDriver = isNextSectionDriver;

    }

}
