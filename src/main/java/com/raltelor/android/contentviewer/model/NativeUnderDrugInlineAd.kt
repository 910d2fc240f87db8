/*
 * Defines a LineItem with no payload that records only its section's first position, with all
 * three flags set to false.
 */
package com.raltelor.android.contentviewer.model

import com.raltelor.android.contentviewer.LineItem

class NativeUnderDrugInlineAd(sectionFirstPosition: Int) : LineItem<Any?>(
    null, null,
    sectionFirstPosition, false, false, false
) {
}
