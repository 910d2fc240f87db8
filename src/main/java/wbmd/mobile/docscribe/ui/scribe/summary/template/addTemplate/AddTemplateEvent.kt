/*
 * Defines the ViewEvent values for adding a template: a section action with a section list, a save
 * request, a text edit tagged by field, and a dialog request.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import androidx.compose.ui.text.input.TextFieldValue
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.TemplateSection
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class AddTemplateEvent : ViewEvent {
    data class OnSectionAction(
        val action: AddTemplateSectionAction,
        val section: List<TemplateSection>,
    ) : AddTemplateEvent()

    data object OnSaveTemplate : AddTemplateEvent()

    data class OnTextFieldChanged(
        val fieldType: AddTemplateFieldType,
        val value: TextFieldValue,
    ) : AddTemplateEvent()

    /**
     * The type falls back to AlertType.NONE when a caller passes only the alert.
     */
    data class OnShowDialog(
        val alert: Alert,
        val type: AlertType = AlertType.NONE,
    ) : AddTemplateEvent()
}
