/*
 * Names which of the two text fields an OnTextFieldChanged edit targets.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

enum class AddTemplateFieldType {
    TEMPLATE_NAME,
    CUSTOM_INSTRUCTIONS,
}
