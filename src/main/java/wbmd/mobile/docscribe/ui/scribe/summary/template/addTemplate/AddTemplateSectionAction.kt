/*
 * Lists the operations that can be applied to template sections: reorder, remove, select.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

enum class AddTemplateSectionAction {
    RE_ORDER,
    REMOVE,
    SELECT,
}
