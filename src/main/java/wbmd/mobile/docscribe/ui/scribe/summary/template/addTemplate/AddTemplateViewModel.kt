/*
 * Runs a screen that creates a new summary template or edits an existing one. It keeps a single
 * AddTemplateState flow, turns view events into state updates, and calls ScribeApiRepository to
 * load sections and to save. Edit mode is fixed once, from the route's templateId. Each section
 * sits either in the available list or in the selected list, and sectionIndex records every
 * section's position in the loaded specialty list. Saving shows a toast alert; on success it
 * stores the saved template's id and name in the navigator and pops back.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.config.ScribeSessionManager
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.delegates.SupportDelegate
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.TemplateBody
import wbmd.mobile.docscribe.model.TemplateSection
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent

/**
 * When supportDelegate is null, the analytics event sent after a successful save is skipped.
 */
class AddTemplateViewModel(
    savedStateHandle: SavedStateHandle,
    private val apiRepository: ScribeApiRepository,
    private val supportDelegate: SupportDelegate?
) : ScribeBaseViewModel<ViewEvent>(false) {
    private val route = AddTemplateNavigation(savedStateHandle)
    /**
     * Starts in the loading state; isLoading only turns false once a load or save reports back.
     * isEditMode is true whenever the route id differs from DEFAULT_TEMPLATE_ID.
     */
    private val _state = MutableStateFlow(
            AddTemplateState(
                isLoading = true,
                isEditMode = route.templateId != DEFAULT_TEMPLATE_ID,
                templateId = route.templateId
            )
        )
    val state: StateFlow<AddTemplateState>
        get() = _state

    override fun processEvents(event: ViewEvent) {
        when (event) {
            is ViewEvent.OnBackPressed -> onBack()
            is ViewEvent.OnPageLoaded -> onAppear(event.didLoaded)

            // OnSaveTemplate is matched by equality rather than with is, so it must be a single
            // object.
            AddTemplateEvent.OnSaveTemplate -> onSave()
            is AddTemplateEvent.OnSectionAction -> onSectionChange(event)
            is AddTemplateEvent.OnTextFieldChanged -> onTextFieldChange(event)
        }
    }

    /**
     * Validity is recomputed after every text change. It needs at least one selected section and a
     * non-empty name, so a name made only of spaces still counts as valid.
     */
    private fun onTextFieldChange(event: AddTemplateEvent.OnTextFieldChanged) {
        _state.update {
            val updated = when (event.fieldType) {
                AddTemplateFieldType.TEMPLATE_NAME -> it.copy(templateName = event.value)
                AddTemplateFieldType.CUSTOM_INSTRUCTIONS -> it.copy(customInstructions = event.value)
            }

            updated.copy(
                isTemplateValid = updated.selectedSections.isNotEmpty() && updated.templateName.text.isNotEmpty()
            )
        }
    }

    /**
     * REMOVE and SELECT use only the first element of event.section, so an empty list throws
     * there. RE_ORDER replaces the whole selected list with the event's list as given.
     */
    private fun onSectionChange(event: AddTemplateEvent.OnSectionAction) {
        _state.update {
            val updated = when (event.action) {
                AddTemplateSectionAction.REMOVE -> {
                    val sectionToRemove = event.section.first()
                    removeSection(it, sectionToRemove)
                }

                AddTemplateSectionAction.RE_ORDER -> {
                    it.copy(
                        selectedSections = event.section
                    )
                }

                AddTemplateSectionAction.SELECT -> {
                    val sectionToMove = event.section.first()
                    val selected = it.selectedSections.plus(sectionToMove)
                    // The picked section goes to the end of the selected list and is dropped from
                    // the available list by sectionId.
                    val available = it.sections.filter { s -> s.sectionId != sectionToMove.sectionId }
                    it.copy(
                        sections = available,
                        selectedSections = selected
                    )
                }
            }

            updated.copy(
                isTemplateValid = updated.selectedSections.isNotEmpty() && updated.templateName.text.isNotEmpty()
            )
        }
    }

    // Puts the removed section back into the available list at its original position.
    private fun removeSection(
        state: AddTemplateState,
        sectionToRemove: TemplateSection
    ): AddTemplateState {
        // If the section has no recorded index, it goes to the end of the list. Example: loaded
        // [A,B,C] with A and C selected leaves available [B]. Removing C finds index 2, which is
        // clamped to 1, giving [B,C]. Removing A then inserts at 0, giving [A,B,C].
        val index = state.sectionIndex.find { it.sectionId == sectionToRemove.sectionId }?.index
            ?: state.sections.size

        val updated = state.sections.toMutableList().apply {
            // Clamping keeps add within bounds while some earlier sections are still selected and
            // the available list is shorter than the original one.
            add(index.coerceIn(0, size), sectionToRemove)
        }

        // Every entry with a matching sectionId is removed from the selected list.
        val selected = state.selectedSections.filterNot { it.sectionId == sectionToRemove.sectionId }

        return state.copy(
            sections = updated,
            selectedSections = selected
        )
    }

    private fun onSave() {
        viewModelScope.launch {
            // The body is built from this one snapshot, so edits made while the request runs are
            // not sent.
            val current = state.value
            // A new template is sent with a null id; only edit mode passes the existing id.
            val body = TemplateBody(
                templateId = if (current.isEditMode) current.templateId else null,
                templateName = current.templateName.text,
                customInstructions = current.customInstructions.text,
                sectionsId = current.selectedSections.map { it.sectionId }
            )

            val flow = if (!current.isEditMode) {
                apiRepository.saveTemplate(body)
            } else {
                apiRepository.updateTemplate(body)
            }

            // Each emitted result replaces alertState, so the last emission decides which toast is
            // shown. The alert names the update or the save depending on the mode.
            flow.collect { result ->
                _state.update {
                    when (result) {
                        is DataResult.Failure -> {
                            it.copy(
                                isLoading = false,
                                error = result.error,
                                alertState = AlertState(
                                    type = AlertType.TOAST,
                                    alert = if (current.isEditMode) Alert.Template.UpdateTemplate else Alert.Template.SaveTemplate,
                                    status = AlertResult.ERROR
                                )
                            )
                        }

                        is DataResult.Success -> {
                            // This starts its own coroutine, so the state copy below is returned
                            // without waiting for navigation.
                            onSaveNewlyTemplate(result.data)
                            it.copy(
                                isLoading = false,
                                alertState = AlertState(
                                    type = AlertType.TOAST,
                                    alert = if (current.isEditMode) Alert.Template.UpdateTemplate else Alert.Template.SaveTemplate,
                                    status = AlertResult.SUCCESS
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The id and name are saved under the keys selected_template and selected_template_name before
     * the back-stack pop, so the previous screen can read them after returning.
     */
    private fun onSaveNewlyTemplate(savedTemplate: SummaryTemplate) {
        viewModelScope.launch {
            with(navigator) {
                saveData(
                    data = savedTemplate.templateId,
                    key = "selected_template"
                )

                saveData(
                    savedTemplate.templateName,
                    "selected_template_name"
                )
            }

            supportDelegate?.send(AnalyticsEvent.CUSTOM_TEMPLATE)
            navigator.popBackStack()
        }
    }

    /**
     * Loading happens on every call with didAppear true, so appearing again reloads the data and
     * resets the lists.
     */
    override fun onAppear(didAppear: Boolean) {
        super.onAppear(didAppear)
        if (didAppear) {
            val currentState = state.value
            if (currentState.isEditMode) {
                loadTemplateForEditing(currentState.templateId)
            } else {
                loadSectionsBySpecialty()
            }
        }
    }

    /**
     * combine emits nothing until both flows have produced a value. After that it re-pairs the
     * latest values whenever either flow emits.
     */
    private fun loadTemplateForEditing(templateId: Int) {
        viewModelScope.launch {
            combine(
                apiRepository.getSectionsBySpecialty(ScribeSessionManager.specialityId),
                apiRepository.getTemplateById(templateId)
            ) { sectionsResult, templateResult ->
                sectionsResult to templateResult
            }.collect { (sectionsResult, templateResult) ->
                _state.update {
                    // If both requests fail, the sections error is reported, because that branch
                    // is checked first. The else branch returns the state unchanged for any pair
                    // not matched above.
                    when {
                        sectionsResult is DataResult.Success &&
                                templateResult is DataResult.Success -> {
                            val template = templateResult.data
                            // The index comes from the full specialty list, including sections
                            // already in the template. A removed template section can therefore
                            // return to its specialty position.
                            val splitSections = sectionsResult.data
                                .withIndex()
                                .map { (index, section) ->
                                    TemplateSectionIndex(
                                        sectionId = section.sectionId,
                                        index = index
                                    )
                                }

                            // The available list is the specialty's sections minus those in the
                            // template. The selected list keeps the template's own section order.
                            val templateSections = sectionsResult.data.filter { section ->
                                template.sections.none { it.sectionId == section.sectionId }
                            }

                            it.copy(
                                isLoading = false,
                                templateName = TextFieldValue(template.templateName),
                                customInstructions = TextFieldValue(template.customInstructions),
                                sections = templateSections,
                                selectedSections = template.sections,
                                sectionIndex = splitSections,
                                isTemplateValid = template.sections.isNotEmpty() && template.templateName.isNotEmpty()
                            )
                        }

                        sectionsResult is DataResult.Failure -> {
                            it.copy(isLoading = false, error = sectionsResult.error)
                        }

                        templateResult is DataResult.Failure -> {
                            it.copy(isLoading = false, error = templateResult.error)
                        }

                        else -> it
                    }
                }
            }
        }
    }

    private fun loadSectionsBySpecialty() {
        viewModelScope.launch {
            val specialtyId = ScribeSessionManager.specialityId
            // With no specialty id, no request is made; loading ends with
            // DataError.Network.Unknown.
            if (specialtyId.isEmpty()) {
                _state.update { it.copy(isLoading = false, error = DataError.Network.Unknown) }
                return@launch
            }
            apiRepository.getSectionsBySpecialty(specialtyId).collect { result ->
                _state.update {
                    when (result) {
                        is DataResult.Failure -> {
                            it.copy(
                                isLoading = false,
                                error = result.error
                            )
                        }

                        is DataResult.Success -> {
                            val splitSections = result.data
                                .withIndex()
                                .map { (index, section) ->
                                    TemplateSectionIndex(
                                        sectionId = section.sectionId,
                                        index = index
                                    )
                                }

                            // The available list excludes anything already selected, matched by
                            // sectionId. The index still covers every loaded section, so removal
                            // can restore the original order.
                            it.copy(
                                isLoading = false,
                                sections = result.data.filter { section ->
                                    it.selectedSections.none { s -> s.sectionId == section.sectionId }
                                },
                                sectionIndex = splitSections
                            )
                        }
                    }
                }
            }
        }
    }

    private fun onBack() {
        viewModelScope.launch {
            navigator.popBackStack()
        }
    }

    companion object {
        /**
         * -1 marks "no template", which puts the screen in create mode.
         */
        const val DEFAULT_TEMPLATE_ID = -1
    }
}
