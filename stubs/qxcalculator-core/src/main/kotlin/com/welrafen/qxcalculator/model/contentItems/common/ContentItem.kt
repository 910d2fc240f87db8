// Stand-in for the calculator SDK's content item (its content model is absent from the tree):
// only the members the app's calculator ad parameters read.
package com.welrafen.qxcalculator.model.contentItems.common

open class ContentItem(
    var identifier: String = "",
    var allConcept: String? = null,
    var leadConcept: String? = null,
    var leadSpecialty: String? = null,
    var allSpecialty: String? = null
)
