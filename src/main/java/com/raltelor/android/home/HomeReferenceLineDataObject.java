/*
 * Holds one home reference row: a title, an int icon value, a subtitle and a click listener. The
 * constructor sets all four, and they stay public fields that callers can change.
 */
package com.raltelor.android.home;

/**
 * HomeReferenceLineDataObject - class encapsulating the data present in HomeReferenceLine item.
 */
public class HomeReferenceLineDataObject {
    public int mIcon;
    public String mTitle;
    public String mSubTitle;
    public IHomeLineItemClickListener mClickListener;

    public HomeReferenceLineDataObject(String title, int icon, String subTitle, IHomeLineItemClickListener clickListener) {
        mTitle = title;
        mIcon = icon;
        mSubTitle = subTitle;
        mClickListener = clickListener;
    }
}
