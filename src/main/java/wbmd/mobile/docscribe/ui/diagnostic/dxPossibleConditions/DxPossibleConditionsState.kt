/*
 * Holds the possible-conditions screen's state, starting by default in SUGGESTING_CONDITIONS, not
 * loading, with no error and no conditions.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * As a data class it is changed through copy; networkAvailable, its only var, stays null until
 * known.
 */
data class DxPossibleConditionsState(
    val flow: DxPossibleConditionsFlow = DxPossibleConditionsFlow.SUGGESTING_CONDITIONS,
    val isLoading: Boolean = false,
    val error: DataError? = null,
    val conditions: List<DiagnosisResult> = emptyList(),
    override var networkAvailable: Boolean? = null,
    override val alertState: AlertState = AlertState(alert = Alert.Home.NewTranscript),
    val patientInformation: String = "",
    val diagnosisId: Int? = null
) : ViewState
