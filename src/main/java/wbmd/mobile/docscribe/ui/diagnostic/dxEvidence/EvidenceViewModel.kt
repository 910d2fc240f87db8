/*
 * Drives the diagnostic evidence screen by keeping a DxEvidenceState in a StateFlow, seeded from
 * the diagnostic result passed in the navigation arguments. UI events arrive through
 * processEvents, where the base class handles them first, and each handler swaps in a changed copy
 * of the state using update. When the page reports it has appeared, the view model loads condition
 * details from DxApiRepository and merges each emitted result into the state. Copying turns the
 * current tab's data into JSON, puts it on the clipboard and records a toast alert with the
 * outcome.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.extensions.copyToClipboard
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertResult
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.navigation.DxDestination
import wbmd.mobile.docscribe.network.DxApiRepository
import wbmd.mobile.docscribe.ui.base.DXBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent

class EvidenceViewModel constructor(
    val args: DxDestination.Evidence,
    private val dxApiRepository: DxApiRepository
) : DXBaseViewModel<ViewEvent>() {

    /**
     * The mutable flow is internal, so code in the same module can write to it, while the UI reads
     * it through the read-only state.
     */
    internal val _state: MutableStateFlow<DxEvidenceState> =
        MutableStateFlow(DxEvidenceState(args.diagnosticResult))
    val state: StateFlow<DxEvidenceState> = _state

    override fun processEvents(event: ViewEvent) {
        // The base class sees every event before the screen-specific handling below.
        super.processEvents(event)
        when (event) {
            is DxEvidenceEvent.OnGuidelineToggle -> {
                toggleGuidelineExpansion(event.guidelineIndex)
            }

            is ViewEvent.OnBackPressed -> {
                viewModelScope.launch {
                    navigator.navigateUp()
                }
            }

            is DxEvidenceEvent.OnTabChanged -> onTabChanged(event.tab)
            is DxEvidenceEvent.OnCopy -> onCopy(event.context)
            is ViewEvent.OnPageLoaded -> onAppear(event.didLoaded)
            is DxEvidenceEvent.OnShowDialog -> onShowDialog(event.alert, event.type)

            else -> {}
        }
    }

    private fun onShowDialog(alert: Alert, type: AlertType) {
        _state.update { it.copy(alertState = AlertState(type, alert)) }
    }

    private fun onTabChanged(tab: EvidenceTab) {
        _state.update { it.copy(currentTab = tab) }
    }

    private fun onCopy(context: Context) {
        // The state is read once, so the copied data and the tab named in the toast come from the
        // same snapshot.
        val value = _state.value
        val response = when (value.currentTab) {
            EvidenceTab.EVIDENCE -> {
                mapOf(
                    "condition" to value.condition.condition,
                    "confidence_score" to value.condition.confidenceScore,
                    "matched_symptoms" to value.matchedSymptoms,
                    "guidelines" to value.guidelines.map { guideline ->
                        mapOf(
                            "title" to guideline.title,
                            "source" to guideline.source,
                            "description" to guideline.description
                        )
                    }
                )
            }

            // If patientPlan is null, the JSON still contains the condition, with a fixed text in
            // place of the plan.
            EvidenceTab.PATIENT_PLAN -> {
                value.patientPlan?.let {
                    mapOf(
                        "condition" to value.condition.condition,
                        "plan" to it
                    )
                } ?: mapOf(
                    "condition" to value.condition.condition,
                    "plan" to "No plan available"
                )
            }
        }
        // The Boolean returned by copyToClipboard decides whether the toast reports SUCCESS or
        // ERROR.
        val result = Gson().toJson(response).copyToClipboard(context)
        _state.update {
            it.copy(
                alertState = AlertState(
                    AlertType.TOAST,
                    Alert.DxEvidence.Copy,
                    if (result) AlertResult.SUCCESS else AlertResult.ERROR,
                    value.currentTab.toTabName
                )
            )
        }
    }

    override fun onAppear(didAppear: Boolean) {
        super.onAppear(didAppear)
        // Evidence is reloaded each time the page reports true; a false report does nothing here.
        if (didAppear) {
            viewModelScope.launch {
                loadEvidenceData()
            }
        }
    }

    /**
     * Toggles the index in a new set, leaving the old state's set unchanged. For example, toggling
     * 2 in {0, 2} gives {0}, and toggling 1 gives {0, 1}.
     */
    private fun toggleGuidelineExpansion(index: Int) {
        _state.update {
            it.copy(
                expandedGuidelineIndices = it.expandedGuidelineIndices
                    .toMutableSet()
                    .let { set ->
                        if (set.contains(index)) set.remove(index) else set.add(index)
                        // The Boolean from remove or add is discarded; the changed set becomes the
                        // new value.
                        set
                    }
            )
        }
    }

    /**
     * Every value emitted by the repository flow updates the state. On success, a missing evidence
     * object gives empty symptom and guideline lists. On failure, only flow and error change, so
     * data from an earlier load is kept.
     */
    private fun loadEvidenceData() = viewModelScope.launch {
        dxApiRepository.getCondition(
            args.diagnosticResult.diagnosisId,
            args.diagnosticResult.diagnosisConditionId
        ).collect {
            when (it) {
                is DataResult.Success -> _state.update { value ->
                    value.copy(
                        flow = EvidenceFlow.NORMAL,
                        matchedSymptoms = it.data.evidence?.matchedSymptoms ?: emptyList(),
                        guidelines = it.data.evidence?.guidelines ?: emptyList(),
                        patientPlan = it.data.patientPlan
                    )
                }

                is DataResult.Failure -> _state.update { value ->
                    value.copy(
                        flow = EvidenceFlow.ERROR, error = it.error
                    )
                }
            }
        }
    }
}
