/*
 * Events from the possible-conditions screen: a tap on one diagnosis result, or a wrapped
 * PossibleConditionsAction, each usable as a ViewEvent.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions

import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class DxPossibleConditionsEvent : ViewEvent {
    data class OnConditionClicked(val diagnosticResult: DiagnosisResult) : DxPossibleConditionsEvent()
    data class OnPossibleConditionsAction(val action: PossibleConditionsAction) :
        DxPossibleConditionsEvent()
}
