/*
 * Events the UI sends to the view model, as subclasses of a sealed class so a handler's when can
 * cover them exhaustively; data classes carry parameters, and the data object is a parameterless
 * signal.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.ui.base.ViewEvent

// Event: UI to VM
sealed class DxHomeEvent : ViewEvent {
    /**
     * isConfirmed defaults to false when the sender omits it.
     */
    data class OnActionSelected(val action: DxHomeAction, val isConfirmed: Boolean = false) : DxHomeEvent()
    data object OnOverrideEditHandled : DxHomeEvent()

    data class OnTranscriptSelected(val transcript: Transcript, val isImportedFromScribe: Boolean) : DxHomeEvent()

    data class OnModalDismissed(val state: DxModalState) : DxHomeEvent()

    data class OnShowBottomSheetModal(val modalType: DxBottomSheetType, val isVisible : Boolean = true) : DxHomeEvent()

    data class OnShowDialog(val alert: Alert, val type: AlertType) : DxHomeEvent()

    /**
     * value is typed Any, so any object compiles here whatever fieldType says.
     */
    data class OnFormFieldChanged(val fieldType: DxFormFieldType, val value: Any) : DxHomeEvent()
}
