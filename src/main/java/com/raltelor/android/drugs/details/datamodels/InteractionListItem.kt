/*
 * Holds one interaction row: detail text, a strength that defaults to -1, and whether its details
 * are shown.
 */
package com.raltelor.android.drugs.details.datamodels

class InteractionListItem(
    var details: CharSequence = "",
    var strength: Int = -1
) : LineItem(null) {

    var isDetailVisible = false

    // Copies every field of the given item
    constructor(item: InteractionListItem) : this() {
        // Sets fields one by one on a default item, so any new field needs its own line here.
        crossLink = item.crossLink
        text = item.text
        sectionHeaderPosition = item.sectionHeaderPosition
        isHeader = item.isHeader
        isSubheader = item.isSubheader
        details = item.details
        strength = item.strength
        isDetailVisible = item.isDetailVisible
        isExpandable = item.isExpandable
        isNextSection = item.isNextSection
        isErrorMessage = item.isErrorMessage
    }

}
