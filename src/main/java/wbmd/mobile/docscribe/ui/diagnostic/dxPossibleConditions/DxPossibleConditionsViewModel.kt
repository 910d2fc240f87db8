/*
 * Drives a screen that lists possible conditions for a diagnosis. When the page loads, it fetches
 * conditions from the repository, either by generating a new diagnosis from patient information or
 * by fetching an existing one by id. It sorts the most likely conditions first and publishes them
 * through a state flow that moves between SUGGESTING_CONDITIONS, CONTENT and ERROR. UI events
 * enter through processEvents and lead to navigation, a retry or saving an editing flag. The
 * isLoading flag in the shared state keeps a second load from starting while one is running.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.model.DiagnosisRequest
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.navigation.DxDestination
import wbmd.mobile.docscribe.network.DxApiRepository
import wbmd.mobile.docscribe.ui.base.DXBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent

/**
 * A view model to handle the possible conditions and related cases for the Dx
 *
 * @param possibleConditionsArgs The arguments for the possible conditions case
 */
class DxPossibleConditionsViewModel(
    private val possibleConditionsArgs: DxDestination.PossibleConditions,
    private val dxApiRepository: DxApiRepository
): DXBaseViewModel<ViewEvent>() {

    /**
     * Starts in SUGGESTING_CONDITIONS with isLoading false, so the first onAppear(true) passes the
     * check in onAppear and starts a load.
     */
    private val _state = MutableStateFlow(
        DxPossibleConditionsState(
            flow = DxPossibleConditionsFlow.SUGGESTING_CONDITIONS,
            patientInformation = possibleConditionsArgs.patientInformation,
            diagnosisId = possibleConditionsArgs.diagnosisId
        )
    )
    val state: StateFlow<DxPossibleConditionsState>
        get() = _state

    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        when(event) {
            is ViewEvent.OnPageLoaded -> onAppear(event.didLoaded)
            is DxPossibleConditionsEvent.OnConditionClicked -> {
                viewModelScope.launch {
                    navigator.navigate(DxDestination.Evidence(diagnosticResult = event.diagnosticResult))
                }
            }
            is DxPossibleConditionsEvent.OnPossibleConditionsAction -> onActionClicked(event.action)
            else -> { }
        }
    }

    override fun onAppear(didAppear: Boolean) {
        super.onAppear(didAppear)
        viewModelScope.launch {
            if (didAppear) {
                // A load starts only while the flow is still SUGGESTING_CONDITIONS, so appearing
                // again after CONTENT or ERROR keeps the shown result instead of fetching again.
                if (!_state.value.isLoading && _state.value.flow == DxPossibleConditionsFlow.SUGGESTING_CONDITIONS) {
                    loadConditions()
                }
            }
        }
    }

    private fun onActionClicked(action: PossibleConditionsAction) = viewModelScope.launch {
        when(action) {
            PossibleConditionsAction.EDIT -> {
                // Set the scene for when we go back to the last screen, even in the backstack
                navigator.saveData(IS_EDITING_KEY, true)
                navigator.navigateUp()
            }
            PossibleConditionsAction.CLOSE -> {
                // Writing false clears a true left by an earlier EDIT, so the previous screen
                // reads this as a close rather than an edit.
                navigator.saveData(IS_EDITING_KEY, false)
                navigator.navigateUp()
            }
            PossibleConditionsAction.RETRY -> onRetry()
            // Goes up without writing IS_EDITING_KEY, so any value saved earlier stays as it was.
            PossibleConditionsAction.BACK_TO_HOME -> navigator.navigateUp()
        }
    }

    private fun onRetry() = viewModelScope.launch {
        // Clears isLoading before loading, because loadConditions returns at once while isLoading
        // is true.
        _state.update { it.copy(flow = DxPossibleConditionsFlow.SUGGESTING_CONDITIONS, isLoading = false) }
        loadConditions()
    }

    private suspend fun loadConditions() {
        // isLoading is set before any repository call, so a second call made during a load returns
        // here without a duplicate request.
        if (_state.value.isLoading) return
        _state.value = _state.value.copy(isLoading = true)
        // Patient information wins when both it and a diagnosisId are present, so a new diagnosis
        // is generated rather than the stored one being fetched.
        if (_state.value.patientInformation.isNotEmpty()) {
            generateNewDiagnosis()
        } else if (_state.value.diagnosisId != null) {
            getExistingDiagnosis(_state.value.diagnosisId!!)
        } else {
            // Neither patient information nor a diagnosis id is available
            handleErrorLoadConditions(DataError.Network.Unknown)
        }
    }

    private suspend fun generateNewDiagnosis() {
        val request = DiagnosisRequest(_state.value.patientInformation)
        dxApiRepository
            .generateDiagnosis(request)
            .collect {
                when(it) {
                    is DataResult.Failure -> handleErrorLoadConditions(it.error)
                    is DataResult.Success -> handleSuccessLoadConditions(it.data)
                }
            }
    }

    private suspend fun getExistingDiagnosis(diagnosisId: Int) {
        dxApiRepository
            .getDiagnosis(diagnosisId = diagnosisId)
            .collect {
                when(it) {
                    is DataResult.Failure -> handleErrorLoadConditions(it.error)
                    is DataResult.Success -> {
                        val conditions = it.data.conditions
                        // A null condition list becomes an empty one, so the screen still moves to
                        // CONTENT, with no rows.
                        handleSuccessLoadConditions(conditions ?: listOf())
                    }
                }
            }
    }

    private fun handleErrorLoadConditions(error: DataError) {
        _state.value = _state.value.copy(flow = DxPossibleConditionsFlow.ERROR, isLoading = false, error = error)
    }

    private fun handleSuccessLoadConditions(conditions: List<DiagnosisResult>) {
        // sortedWith is stable and the comparator returns 0 for equal ranks, so only the
        // most-likely flag reorders items; a null flag counts as false. For example, [A, B(most
        // likely), C] becomes [B, A, C].
        val sortedConditions = conditions.sortedWith { first, second ->
            val firstIsMostLikely = first.isMostLikely == true
            val secondIsMostLikely = second.isMostLikely == true

            return@sortedWith when {
                firstIsMostLikely && !secondIsMostLikely -> -1
                secondIsMostLikely && !firstIsMostLikely -> 1
                else -> 0
            }
        }
        _state.value = _state.value.copy(flow = DxPossibleConditionsFlow.CONTENT , isLoading = false, conditions = sortedConditions)
    }

    companion object {
        const val TAG = "DxPossibleConditionsVM"
        /**
         * The key under which the navigator saves the editing flag on EDIT and CLOSE.
         */
        const val IS_EDITING_KEY = "is_editing_key"
    }
}
