/*
 * Drives the diagnostic home screen by keeping a single DxHomeState in a MutableStateFlow, seeded
 * from the HomeScreen navigation arguments and exposed read-only as state. Every UI event enters
 * through processEvents, which routes it to a private handler that replaces the state through
 * update and copy. Form edits pass through age sanitizing and getFormValidations, so the isValid
 * and hasInput flags always match the fields. Actions either navigate through the base class
 * navigator or run a two-step confirm flow that first shows a dialog and then applies the change.
 * On each page load it may open the onboarding sheet, then either reloads a transcript summary
 * from ScribeApiRepository or resets the form, depending on a restored editing flag.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.config.DxPrefs
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.managers.DiagnosticToolManager
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.navigation.DXViewModel
import wbmd.mobile.docscribe.navigation.DxDestination
import wbmd.mobile.docscribe.network.DxApiRepository
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.ui.base.DXBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper

class DxHomeViewModel(
    val dxPrefs: DxPrefs,
    private val homeArgs: DxDestination.HomeScreen,
    private val apiRepository: ScribeApiRepository,
    private val diagnosisRepository: DxApiRepository
): DXBaseViewModel<ViewEvent>(), DXViewModel {
    /**
     * Called with true when the onboarding sheet is hidden and PasskeyHelper returns 0; while it
     * is null, that case does nothing.
     */
    var emergencyLeave: ((Boolean) -> Unit)? = null

    private val _state: MutableStateFlow<DxHomeState> = MutableStateFlow(
        DxHomeState(
            itComesFromScribe = homeArgs.itComesFromScribe,
            transcriptId = homeArgs.transcriptId,
            patientName = homeArgs.patientName
        )
    )
    val state: StateFlow<DxHomeState> = _state

    override fun processEvents(event: ViewEvent) {
        // The base class sees each event first; only events matched below get screen-specific
        // handling.
        super.processEvents(event)
        when (event) {
            is ViewEvent.OnPageLoaded -> onAppear(event.didLoaded)
            is DxHomeEvent.OnShowBottomSheetModal -> onShowBottomSheetModal(event)
            is DxHomeEvent.OnFormFieldChanged -> onFormFieldChanged(event)
            is DxHomeEvent.OnActionSelected -> onActionSelected(event)
            is DxHomeEvent.OnShowDialog -> _state.update { it.copy(alertState = AlertState(event.type, event.alert)) }
            is DxHomeEvent.OnTranscriptSelected -> onTranscriptSelected(event)
            is DxHomeEvent.OnModalDismissed -> onModalDismissed(event.state)
            is DxHomeEvent.OnOverrideEditHandled -> _state.update { it.copy(shouldTriggerOverrideEdit = false) }
        }
    }

    private fun onModalDismissed(state: DxModalState) {
        // Only the hiding of an onboarding-type sheet matters here; every other dismissal is
        // ignored.
        if (state.isHidden && _state.value.bottomSheetState.type.isOnBoarding) {
            val isPasskeyRegistered = PasskeyHelper.isPasskeyRegistered()
            // A result of 0 calls emergencyLeave(true); any other result sets onBoardingDone,
            // which clears one of the conditions diAppear checks before showing onboarding.
            if (isPasskeyRegistered == 0) {
                emergencyLeave?.invoke(true)
            } else {
                dxPrefs.onBoardingDone = true
            }
        }
    }

    private fun onTranscriptSelected(event: DxHomeEvent.OnTranscriptSelected) {
        _state.update {
            it.copy(
                itComesFromScribe = event.isImportedFromScribe,
                transcriptId = event.transcript.transcriptId.toString()
            )
        }

        // transcriptId is written to state before getSummary runs, because getSummary parses it
        // from state.value.
        if (event.isImportedFromScribe) getSummary()
    }

    private fun onShowBottomSheetModal(event: DxHomeEvent.OnShowBottomSheetModal) {
        _state.update { it.copy(bottomSheetState = DxBottomSheetState(event.isVisible, event.modalType)) }
    }

    private fun onActionSelected(event: DxHomeEvent.OnActionSelected) = viewModelScope.launch {
        when (event.action) {
            DxHomeAction.HISTORY -> navigator.navigate(DxDestination.History)
            DxHomeAction.CLEAR_ALL -> onClearAll(event.isConfirmed)
            DxHomeAction.SUGGEST_DIAGNOSIS -> onSuggestDiagnosis(event.isConfirmed)
            DxHomeAction.OVERRIDE_DIAGNOSIS -> onOverride(event.isConfirmed)
            DxHomeAction.IMPORT_FROM_SCRIBE -> _state.update {
                it.copy(
                    bottomSheetState = DxBottomSheetState(
                        true,
                        DxBottomSheetType.IMPORT_FROM_SCRIBE
                    )
                )
            }
        }
    }

    /**
     * Reads a snapshot of the current patientName and form, turns them into patient information
     * through DiagnosticToolManager, and passes the result to PossibleConditions.
     */
    private fun onSuggestDiagnosis(isConfirmed: Boolean) = viewModelScope.launch {
        val currentState = _state.value
        navigator.navigate(
            DxDestination.PossibleConditions(
                DiagnosticToolManager.toPatientInformation(
                    patientName = currentState.patientName,
                    form = currentState.form
                )
            )
        )
    }

    private fun onOverride(isConfirmed: Boolean) {
        // The caret is collapsed at the end of the text, so 12 characters give TextRange(12).
        // shouldTriggerOverrideEdit stays true until the UI sends OnOverrideEditHandled.
        if (isConfirmed) {
            val patientInformation = _state.value.form.patientInformation
            val patientInformationTextFieldValue = patientInformation.copy(
                selection = TextRange(patientInformation.text.length)
            )
            _state.update {
                it.copy(
                    form = it.form.copy(
                        patientInformation = patientInformationTextFieldValue
                    ),
                    shouldTriggerOverrideEdit = true
                )
            }
        }
        // An unconfirmed call opens the OverrideDiagnosis dialog; the confirmed call closes it by
        // setting NONE.
        val type = if (isConfirmed) AlertType.NONE else AlertType.DIALOG
        _state.update { it.copy(alertState = AlertState(type, Alert.DxHome.OverrideDiagnosis)) }
    }

    /**
     * The first, unconfirmed call only shows the ClearAll dialog and keeps the form; the confirmed
     * call replaces the form with a default DxHomeForm and closes the dialog.
     */
    private fun onClearAll(isConfirmed: Boolean) {
        val type = if (isConfirmed) AlertType.NONE else AlertType.DIALOG

        _state.update {
            it.copy(
                form = if (isConfirmed) DxHomeForm() else it.form,
                alertState = AlertState(type, Alert.DxHome.ClearAll)
            )
        }
    }

    // Keeps only digits, strips leading zeros and rejects values above 99 or longer than two digits.
    private fun validateAndCopyAge(newValue: String): String {
        val filteredDigits = newValue.filter { it.isDigit() }

        val filteredNoLeadingZeros = if (filteredDigits.length > 1 && filteredDigits.startsWith("0")) {
            filteredDigits.dropWhile { it == '0' }
        } else {
            filteredDigits
        }

        // Examples: "007" has its zeros dropped and becomes "7", which is in range. "0" is a
        // single digit, so it is kept and returns "0" through the third branch. "00" strips to ""
        // and returns "". "150" returns "". A digit string too long for Int gives null and, being
        // over two characters, returns "".
        val numericValue = filteredNoLeadingZeros.toIntOrNull()

        return when {
            filteredNoLeadingZeros.isEmpty() -> {
                ""
            }
            numericValue != null && numericValue in 1..99 -> {
                filteredNoLeadingZeros
            }
            numericValue == null || numericValue <= 99 -> {
                if (filteredNoLeadingZeros.length <= 2) {
                    filteredNoLeadingZeros
                } else {
                    ""
                }
            }
            else -> {
                ""
            }
        }
    }

    private fun onFormFieldChanged(event: DxHomeEvent.OnFormFieldChanged) {
        _state.update {
            var form = it.form

            when(event.fieldType) {
                DxFormFieldType.AGE -> {
                    // The cast must match fieldType; a value of another type throws
                    // ClassCastException inside update.
                    val sanitized = validateAndCopyAge(event.value as String)
                    // An empty result is stored only when the raw input is empty. Typing "150"
                    // therefore leaves the previous age unchanged, while clearing the field clears
                    // the age.
                    if (sanitized.isNotEmpty() || event.value.isEmpty()) {
                        form = form.copy(age = sanitized)
                    }
                }
                DxFormFieldType.GENDER -> form = form.copy(gender = event.value as DxGender)
                DxFormFieldType.PATIENT_INFORMATION -> form = form.copy(patientInformation = event.value as TextFieldValue)
            }

            // Both flags are recomputed from the edited form inside the same update, so they never
            // lag behind the fields.
            val (isValid, isAnyFieldFilled) = getFormValidations(form)

            it.copy(form = form.copy(isValid = isValid, hasInput = isAnyFieldFilled))
        }
    }

    private fun getSummary() {
        // The summary is loaded on IO and each result is applied on Main. collectLatest cancels
        // unfinished handling of an earlier emission when a newer one arrives.
        viewModelScope.launch(Dispatchers.IO) {
            apiRepository.loadSummary(Integer.parseInt(state.value.transcriptId)).collectLatest { result ->
                withContext(Dispatchers.Main) {
                    when (result) {
                        is DataResult.Failure -> _state.update { it.copy(flow = DxHomeFlow.ERROR, error = result.error) }
                        is DataResult.Success -> handleSuccessLoadSummary(result.data)
                    }
                }
            }
        }
    }

    private fun handleSuccessLoadSummary(response: SummaryResponse) {
        // Only the first summarization entry is used. If there is none, or its summary is null,
        // the state stays as it was and no error flow is set.
        val summary = response.summarization.firstOrNull()?.summary
        if (summary != null) {
            val form = state.value.form.copy(
                patientInformation = DiagnosticToolManager.toPatientInformationTextFieldValue(
                    summarization = summary,
                    patientName = response.patientName
                )
            )

            val (isValid, isAnyFieldFilled) = getFormValidations(form)
            _state.update {
                it.copy(
                    form = form.copy(
                        isValid = isValid,
                        hasInput = isAnyFieldFilled
                    )
                )
            }
        }
    }

    private fun getFormValidations(form: DxHomeForm) : Pair<Boolean, Boolean> {
        // isValid needs all three fields. For example, age "42" and text "cough" with a gender
        // that is not isNotNone give false, while hasInput is still true because at least one
        // field is filled.
        val isValid = (form.age.isBlank()
                || form.patientInformation.text.isBlank()
                || form.gender.isNotNone.not()).not()
        val isAnyFieldFilled = listOf(
            form.age.isBlank().not(),
            form.patientInformation.text.isBlank().not(),
            form.gender.isNotNone
        ).any { it }

        return isValid to isAnyFieldFilled
    }

    override fun onAppear(didAppear: Boolean) {
        super.onAppear(didAppear)
        // diAppear runs on every page load, whatever the value of didAppear.
        if (didAppear) {
            diAppear()
        } else {
            diAppear()
        }
    }

    private fun diAppear() {
        val wasAuthenticated = dxPrefs.wasAuthenticated

        // Onboarding opens when it was never completed, or when the screen neither came from
        // Scribe nor follows an earlier authentication. So onBoardingDone alone is not enough if
        // both of the others are false.
        if (
            (dxPrefs.onBoardingDone.not() || (homeArgs.itComesFromScribe || wasAuthenticated).not())
        ) {
            _state.update {
                it.copy(bottomSheetState = DxBottomSheetState(true, DxBottomSheetType.ONBOARDING))
            }
        }

        viewModelScope.launch {
            // A missing flag counts as false. True reloads the summary for the transcriptId
            // already in state; otherwise the form is reset to defaults on each appear.
            val isEditing = navigator.restoreData("is_editing_key", Boolean::class)
            if (isEditing ?: false) {
                getSummary()
            } else {
                _state.update { it.copy(form = DxHomeForm()) }
            }
        }
    }
}
