package wbmd.mobile.docscribe.ui.scribe.summary.template

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.LocalSummaryTemplate
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.getLocalTemplates
import wbmd.mobile.docscribe.navigation.NavigationRoute
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate.AddTemplateNavigation

/**
 * ViewModel for managing summary templates, handling user interactions and state updates.
 * Loads templates from the API for all users.
 */
class SummaryTemplateViewModel(
    savedStateHandle: SavedStateHandle,
    private val analyticsDelegate: AnalyticsDelegate?,
    private val apiRepository: ScribeApiRepository,
    ) : ScribeBaseViewModel<ViewEvent>(shouldHandleInactivity = false) {

    /**
     * The navigation arguments (summaryTemplateId, isSummaryChange, originalTemplateId) are read
     * from savedStateHandle.
     */
    val route = SummaryTemplateNavigation(savedStateHandle)

    /**
     * Holds the mutable state of the summary templates. Initialized with default values,
     * including a predefined list of locally available templates.
     */
    private val _state = MutableStateFlow(
        SummaryTemplateState(
            selectedTemplate = getLocalTemplates(LocalSummaryTemplate.entries).first(),
            allTemplates = emptyList(), // Will be populated from API
            isLoading = true,
            networkAvailable = true,
            isEditMode = false,
            isSummaryChange = route.isSummaryChange,
            originalTemplateId = route.originalTemplateId,
        )
    )

    /**
     * Exposed immutable state flow for observing changes in the summary template state.
     */
    val state: StateFlow<SummaryTemplateState> = _state

    override fun onAppear(didAppear: Boolean) {
        // Loading runs each time the page reports that it appeared, so templates are fetched again
        // on every return to this screen.
        if (didAppear) {
            // Load templates from API for all users
            loadTemplatesFromApi()
        }
    }

    /**
     * Creates a flow that emits templates from API (for custom templates).
     * Uses ScribeApiRepository to fetch templates from the network; failures emit an empty list.
     */
    private fun getApiTemplatesFlow(): Flow<List<SummaryTemplate>> = flow {
        try {
            apiRepository.getTemplates().collect { result ->
                when (result) {
                    is DataResult.Success -> {
                        emit(result.data)
                    }

                    is DataResult.Failure -> {
                        // A failed fetch becomes an empty list, so combine still emits and the
                        // local templates are shown on their own.
                        emit(emptyList())
                    }
                }
            }
        } catch (_: Exception) {
            // Any exception while collecting also ends in an empty list instead of cancelling the
            // load.
            emit(emptyList())
        }
    }

    /**
     * Creates a flow that emits individual templates (local templates).
     */
    private fun getIndividualTemplatesFlow(): Flow<List<SummaryTemplate>> = flow {
        try {
            val individualTemplates = getLocalTemplates(LocalSummaryTemplate.entries)
            emit(individualTemplates)
        } catch (_: Exception) {
            // Fall back to local data on failure
            emit(getLocalTemplates(LocalSummaryTemplate.entries))
        }
    }

    /**
     * Loads templates from API and combines them with individual templates.
     */
    private fun loadTemplatesFromApi() {
        // Edit mode is cleared at the start of every load, so a hold left over from before a
        // reload does not survive it.
        _state.update { it.copy(isLoading = true, isEditMode = false) }

        viewModelScope.launch {
            // Combine API templates (custom) with individual templates using Flow combine
            combine(
                getApiTemplatesFlow(), // API templates (custom)
                getIndividualTemplatesFlow() // Individual templates (local)
            ) { apiTemplates, individualTemplates ->
                // Mark API templates as custom and combine
                val customApiTemplates = apiTemplates.map { it.copy(isCustom = true) }
                // Order matters for the first-template fallback: custom API templates come first,
                // then local ones. For example, 2 API and 3 local templates give 5 entries, with
                // the API ones at indexes 0 and 1.
                customApiTemplates + individualTemplates // Combine API templates + individual templates
            }.collect { allTemplates ->
                handleLoadingTemplates(allTemplates)
            }
        }
    }

    /**
     * Handles the loaded templates, picking the template to preselect and updating the state.
     */
    private fun handleLoadingTemplates(templatesFromApi: List<SummaryTemplate>) {

        // Properly handle preselected template from different sources
        val preselectedId = route.summaryTemplateId
        // A template id saved by another screen under "selected_template" takes priority over the
        // navigation argument, so returning from a child screen keeps the user's last choice.
        val restoredId: Int? = navigator.restoreData("selected_template")

        val defaultTemplate = when {
            // Priority 1: If a template ID was restored, use it
            restoredId != null -> {
                // No fallback here: if the restored id is not in the loaded list, the result is
                // null and the current selection is kept below, rather than jumping to the first
                // template.
                templatesFromApi.find { it.templateId == restoredId }
            }
            // Priority 2: If navigation parameter is not default (0), use it
            preselectedId != 0 -> {
                // A summaryTemplateId of 0 means nothing was preselected. An id that is not in the
                // list falls back to the first template, which is an API template whenever the API
                // returned any.
                templatesFromApi.find { it.templateId == preselectedId }
                    ?: templatesFromApi.firstOrNull()
            }
            // Priority 3: Default behavior - use first template
            else -> {
                templatesFromApi.firstOrNull()
            }
        }

        // If we're coming back from summary detail (restored template ID exists),
        // we should still save the data in case we pop back to summary detail
        if (restoredId != null && route.isSummaryChange && defaultTemplate != null) {
            // Re-saves the restored choice only in the summary-change flow and only when it
            // matched a loaded template, so the screen that later reads "selected_template" still
            // sees it.
            navigator.saveData(defaultTemplate.templateId, "selected_template")
            navigator.saveData(defaultTemplate.templateName, "selected_template_name")
        }

        _state.update { state ->
            state.copy(
                selectedTemplate = defaultTemplate ?: state.selectedTemplate, // Use found template or keep current
                allTemplates = templatesFromApi, // Custom API templates followed by local templates
                isLoading = false,
                showDeleteTemplateDialog = false,
                templateToDelete = null,
                lastHeldTemplate = null,
                isEditMode = false
            )
        }
    }

    private fun onNavigate(route: NavigationRoute) {
        viewModelScope.launch {
            navigator.navigate(route)
        }
    }

    /**
     * Processes view events triggered by the user, updating the state accordingly.
     *
     * @param event The view event to process.
     */
    override fun processEvents(event: ViewEvent) {
        // Base handling runs first, then the screen-specific events.
        super.processEvents(event)
        when (event) {
            is SummaryTemplateEvent.OnSelectTemplate -> {
                selectTemplate(event.summaryTemplate)
            }

            is SummaryTemplateEvent.OnTemplateAction -> {
                when (event.action) {
                    TemplateAction.EDIT ->
                    {
                        onNavigate(
                            AddTemplateNavigation(
                                templateId = event.summaryTemplate?.templateId
                                    ?: -1
                            )
                        )
                    }

                    // This only opens the confirmation dialog. Deletion starts on
                    // OnDeleteTemplateConfirmed.
                    TemplateAction.DELETE -> {
                        _state.update { currentState ->
                            currentState.copy(
                                showDeleteTemplateDialog = true,
                                templateToDelete = event.summaryTemplate
                            )
                        }
                    }

                    TemplateAction.ADD -> {
                        // With no id, the add screen opens empty to create a new template.
                        onNavigate(AddTemplateNavigation())
                    }

                    TemplateAction.HOLD_PRESS -> {
                        onTemplateHold(event.summaryTemplate)
                    }

                    TemplateAction.CANCEL_HOLD -> onCancelHold()
                }
            }

            is SummaryTemplateEvent.OnDeleteTemplateConfirmed -> {
                // Reads the stored template before the dialog is closed. templateToDelete stays
                // set until the delete result clears it.
                state.value.templateToDelete?.let { template ->
                    _state.update {
                        it.copy(
                            showDeleteTemplateDialog = false,
                        )
                    }
                    deleteTemplate(template)
                } ?: run {
                    // Clear dialog state even if no template is stored
                    _state.update { it.copy(showDeleteTemplateDialog = false) }
                }
            }

            is SummaryTemplateEvent.OnDeleteTemplateCanceled -> {
                _state.update { currentState ->
                    currentState.copy(
                        showDeleteTemplateDialog = false,
                        templateToDelete = null,
                        isEditMode = false
                    )
                }
            }

            is SummaryTemplateEvent.OnChangeTemplateClicked -> {
                _state.update { it.copy(showTemplateChangeDialog = true) }
            }

            is SummaryTemplateEvent.OnConfirmTemplateChange -> {
                onConfirmTemplateChange()
            }

            is SummaryTemplateEvent.OnCancelTemplateChange -> {
                onCancelTemplateChange()
            }

            is SummaryTemplateEvent.GoBack -> {
                // When going back from summary change flow, apply the selected template
                selectTemplate(state.value.selectedTemplate, fromBackNavigation = true)
            }

            is ViewEvent.OnPageLoaded -> {
                onAppear(event.didLoaded)
            }
        }
    }

    /**
     * Cancels the hold action and exits edit mode.
     */
    private fun onCancelHold() {
        _state.update { currentState ->
            currentState.copy(
                lastHeldTemplate = null,
                isEditMode = false
            )
        }
    }

    /**
     * Selects a given template and updates the state accordingly.
     *
     * @param template The template to be selected.
     */
    private fun selectTemplate(template: SummaryTemplate, fromBackNavigation: Boolean = false) {
        _state.update { currentState ->
            currentState.copy(selectedTemplate = template)
        }

        // Update navigation state if coming from summary change flow
        if (state.value.isSummaryChange) {
            // Going back in the summary-change flow saves originalTemplateId rather than the
            // current selection, and saves no template name.
            if (fromBackNavigation) {
                // Going back without selection - restore original template ID
                navigator.saveData(state.value.originalTemplateId, "selected_template")
                navigator.popBackStack()
            } else {
                // User selected a template - update navigation state
                navigator.saveData(template.templateId, "selected_template")
                navigator.saveData(template.templateName, "selected_template_name")
                // Do not pop here
            }
        } else {
            // Normal flow - save selection and navigate back
            navigator.saveData(template.templateId, "selected_template")
            navigator.saveData(template.templateName, "selected_template_name")
            // Outside the summary-change flow, one tap saves the choice and leaves the screen.
            navigator.popBackStack()
        }
    }

    /**
     * Deletes a specified template.
     * Calls the API to delete the template and updates state based on the result.
     * @param template The template to delete.
     */
    private fun deleteTemplate(template: SummaryTemplate?) {
        // A null template returns here without calling the API.
        if (template == null) {
            // Guard: Ignore delete requests for null templates
            return
        }
        viewModelScope.launch {
            apiRepository.deleteTemplate(template.templateId).collect { result ->
                val newState = when (result) {
                    is DataResult.Success -> {
                        val current = _state.value
                        handleSuccessDelete(template, current).copy(
                            showDeleteTemplateDialog = false,
                            templateToDelete = null,
                            lastHeldTemplate = null,
                            isEditMode = false
                        )
                    }

                    is DataResult.Failure -> {
                        val current = _state.value
                        // A DataError.Network.Delete failure still removes the template from the
                        // list and shows the success toast, just as if the API call had succeeded.
                        if (result.error is DataError.Network.Delete) {
                            // Network error during delete - treat as successful deletion
                            handleSuccessDelete(template, current).copy(
                                showDeleteTemplateDialog = false,
                                templateToDelete = null,
                                lastHeldTemplate = null,
                                isEditMode = false
                            )
                        } else {
                            // Other errors - show error
                            handleDeleteError(result.error).copy(
                                showDeleteTemplateDialog = false,
                                templateToDelete = null,
                                lastHeldTemplate = _state.value.lastHeldTemplate,
                                isEditMode = _state.value.isEditMode
                            )
                        }
                    }
                }
                // Replaces the whole state with one built from the snapshot read in this branch,
                // instead of merging into the current value.
                _state.value = newState
            }
        }
    }

    /**
     * Handles successful deletion: remove template from list, reset selection, and show alert.
     */
    private fun handleSuccessDelete(
        template: SummaryTemplate,
        currentState: SummaryTemplateState
    ): SummaryTemplateState {
        // Removes every entry with this templateId from the combined list and resets the selection
        // to SummaryTemplate.defaultTemplate only if the deleted template was the selected one.
        val updatedTemplates = currentState.allTemplates.filter { it.templateId != template.templateId }
        return currentState.copy(
            selectedTemplate = if (currentState.selectedTemplate.templateId == template.templateId) SummaryTemplate.defaultTemplate else currentState.selectedTemplate,
            allTemplates = updatedTemplates,
            alertState = AlertState(AlertType.TOAST, Alert.Template.DeleteTemplate, AlertResult.SUCCESS)
        )
    }

    /**
     * Handles API errors during deletion and shows an error alert.
     */
    private fun handleDeleteError(error: DataError): SummaryTemplateState {
        return _state.value.copy(
            alertState = AlertState(AlertType.TOAST, Alert.Template.DeleteTemplate, AlertResult.ERROR)
        )
    }

    /**
     * Initiates editing mode for a specified template by storing it and toggling the edit mode.
     *
     * @param template The template to edit.
     */
    private fun onTemplateHold(template: SummaryTemplate?) {
        // Only custom (API) templates can be held for editing. Local templates and a null template
        // are ignored.
        if (template?.isCustom == true) {
            _state.update { currentState ->
                currentState.copy(
                    lastHeldTemplate = template,
                    isEditMode = true
                )
            }
        }
    }

    /**
     * Confirms the template change and navigates back.
     */
    private fun onConfirmTemplateChange() {
        _state.update { it.copy(showTemplateChangeDialog = false) }
        analyticsDelegate?.send(AnalyticsEvent.TEMPLATE_CHANGE_CONFIRMED)
        // The dialog is closed and the analytics event is sent before leaving the screen.
        navigator.popBackStack()
    }

    /**
     * Cancels the template change.
     */
    private fun onCancelTemplateChange() {
        _state.update { it.copy(showTemplateChangeDialog = false) }
        analyticsDelegate?.send(AnalyticsEvent.TEMPLATE_CHANGE_CANCELED)
    }
}
