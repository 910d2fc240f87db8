/*
 * Holds the add-or-edit template screen state as one ViewState data class, so a changed state can
 * be made with copy().
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import androidx.compose.ui.text.input.TextFieldValue
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.TemplateSection
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * Defaults describe an empty template: not loading or editing, templateId -1, blank name and
 * instructions, no sections, and isTemplateValid false; networkAvailable is the only var and may
 * be null.
 */
data class AddTemplateState(
    val isLoading: Boolean = false,
    val isEditMode: Boolean = false,
    val templateId: Int = -1,
    val templateName: TextFieldValue = TextFieldValue(""),
    val customInstructions: TextFieldValue = TextFieldValue(""),
    override var networkAvailable: Boolean? = true,
    override val alertState: AlertState = AlertState(alert = Alert.Summary.CopySummary),
    val sections: List<TemplateSection> = listOf(),
    val selectedSections: List<TemplateSection> = listOf(),
    val sectionIndex: List<TemplateSectionIndex> = listOf(),
    val isTemplateValid: Boolean = false,
    val error: DataError.Network? = null
) : ViewState
