/*
 * Holds the UI state for template selection and editing: the selected template, all templates,
 * loading status, network and alert status, edit mode and dialog flags.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * Unlike the navigation default of 0, originalTemplateId here defaults to null. The alert defaults
 * to the copy-summary alert.
 */
data class SummaryTemplateState(
    var selectedTemplate: SummaryTemplate,
    val allTemplates: List<SummaryTemplate> = emptyList(),
    val isLoading: Boolean = false,
    override var networkAvailable: Boolean?,
    override val alertState: AlertState = AlertState(alert = Alert.Summary.CopySummary),
    val showDeleteTemplateDialog: Boolean = false,
    val templateToDelete: SummaryTemplate? = null,
    val lastHeldTemplate: SummaryTemplate? = null,
    val isEditMode: Boolean = false,
    val isSummaryChange: Boolean = false,
    val originalTemplateId: Int? = null,
    val showTemplateChangeDialog: Boolean = false
) : ViewState
