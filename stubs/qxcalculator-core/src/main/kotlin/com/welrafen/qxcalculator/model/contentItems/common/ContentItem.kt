// Stand-in for the calculator SDK's content item (its content model is absent from the tree): the members
// the app's calculator screens and ad parameters read, filled from the content JSON (ContentDataManager).
package com.welrafen.qxcalculator.model.contentItems.common

import com.welrafen.qxcalculator.model.contentItems.calculator.Calculator
import com.welrafen.qxcalculator.model.db.DBContentItem
import java.io.Serializable

open class ContentItem(
    identifier: String = "",
    var allConcept: String? = null,
    var leadConcept: String? = null,
    var leadSpecialty: String? = null,
    var allSpecialty: String? = null
) : DBContentItem(identifier), Serializable {
    var overrideName: String? = null
    var parentCategory: String = ""
    var footer: String = ""
    var trackerId: String = ""
    /** A page (html or pdf) beside the item's resources, or a web address. */
    var moreInfoSource: String = ""
    var moreInfoSections: List<MoreInfoSection> = emptyList()
    var calculator: Calculator = Calculator()
}

/** One titled section of an item's more-information page (html text). */
class MoreInfoSection(val title: String, val text: String) : Serializable
