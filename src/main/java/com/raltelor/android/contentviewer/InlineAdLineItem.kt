package com.raltelor.android.contentviewer

/**
 * Placeholder LineItem for Inline Ads.
 */
class InlineAdLineItem(
    crossLink: CrossLink?,
    text: CharSequence?,
    sectionFirstPosition: Int,
    isHeader: Boolean,
    isSubsection: Boolean,
    isListItem: Boolean
) : LineItem<Any>(crossLink, text, sectionFirstPosition, isHeader, isSubsection, isListItem)
