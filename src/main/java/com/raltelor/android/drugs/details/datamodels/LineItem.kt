package com.raltelor.android.drugs.details.datamodels

import com.raltelor.android.contentviewer.CrossLink

/**
 * One row of a drug section on the infinite-scroll page: a header, subheader or line of the monograph (the
 * rows the older section pages build as contentviewer LineItems), with the cross link it opens and the
 * dividers the view model sets. Written from its callers.
 */
open class LineItem(var crossLink: CrossLink?) {
    var text: CharSequence = ""
    /** The position of the header of the row's section. */
    var sectionHeaderPosition: Int = 0
    var isHeader: Boolean = false
    var isSubheader: Boolean = false
    var isNestedSubHeader: Boolean = false
    var isExpandable: Boolean = false
    var isNextSection: Boolean = false
    var isErrorMessage: Boolean = false
    var indentation: Int = 0
    var headerDivider: Boolean = false
    var subHeaderDivider: Boolean = false
    var contentDivider: Boolean = false
}
