/*
 * Gathers what the Dx home screen needs into one immutable data class: form values, an optional
 * DataError, the current flow, scribe values, navigation arguments, alert and bottom-sheet state.
 * Every field has a default, so DxHomeState() is a complete empty start.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.navigation.DxDestination

data class DxHomeState(
    val form: DxHomeForm = DxHomeForm(),
    val error: DataError? = null,
    val flow: DxHomeFlow = DxHomeFlow.FORM,
    val itComesFromScribe: Boolean = false,
    val transcriptId: String = "",
    val patientName: String = "",
    val isImportedFromScribe: Boolean = false,
    val homeArgs: DxDestination.HomeScreen = DxDestination.HomeScreen(),
    val alertState: AlertState = AlertState(alert = Alert.DxHome.ClearAll),
    val bottomSheetState: DxBottomSheetState = DxBottomSheetState(),
    val shouldTriggerOverrideEdit: Boolean = false
)
