/*
 * Pairs a section id with an integer index; equality compares both values.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

data class TemplateSectionIndex(
    val sectionId: Int,
    val index: Int
)
