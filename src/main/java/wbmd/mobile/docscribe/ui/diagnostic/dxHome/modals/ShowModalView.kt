/*
 * Shows the bottom sheet that the Dx home state asks for, choosing its content by sheet type and
 * composing nothing while the sheet is marked hidden. Each dismiss path first reports the sheet as
 * hidden through onEvent, then animates the shared SheetState closed in a coroutine. The event is
 * sent before the animation starts.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome.modals

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import wbmd.mobile.docscribe.config.DxPrefs
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.navigation.OnBoardingNavigation
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxBottomSheetType
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomeEvent
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomeState
import wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe.ImportFromScribeModal

@Composable
fun DxHomeModals(
    state: DxHomeState,
    bottomSheetState: SheetState,
    onEvent: (DxHomeEvent) -> Unit,
    onLeave: () -> Unit,

    ) {

    // The scope follows this composable's composition, so a hide that is still running is
    // cancelled if the modals leave composition.
    val scope = rememberCoroutineScope()
    val prefs: DxPrefs = koinInject()
    val scribePrefs: ScribePrefs = koinInject()

    // This check runs before the type is read, so no branch composes while the state says hidden,
    // whatever the type.
    if (!state.bottomSheetState.isVisible) return

    when (state.bottomSheetState.type) {

        // NONE and HISTORY compose nothing, even when the sheet is marked visible.
        DxBottomSheetType.NONE -> {

        }

        DxBottomSheetType.HISTORY -> {

        }

        DxBottomSheetType.IMPORT_FROM_SCRIBE -> {

            // Remembered against its captures, so the modal gets the same lambda across
            // recompositions. A null transcript skips only the selection event, and the sheet
            // still closes, so dismissing without a pick ends the same way as a pick.
            val onSelected: (Transcript?) -> Unit = remember(onEvent, scope, bottomSheetState) {
                {
                    if (it != null)
                        onEvent(
                            DxHomeEvent.OnTranscriptSelected(
                                transcript = it,
                                isImportedFromScribe = true
                            )
                        )
                    scope.launch {
                        onEvent(
                            DxHomeEvent.OnShowBottomSheetModal(
                                modalType = DxBottomSheetType.IMPORT_FROM_SCRIBE,
                                isVisible = false
                            )
                        )
                        bottomSheetState.hide()
                    }
                }
            }
            ImportFromScribeModal(
                sheetState = bottomSheetState,
                onDismiss = onSelected
            )
        }

        DxBottomSheetType.ONBOARDING -> {

            val itComesFromScribe = state.itComesFromScribe

            val onDismiss: () -> Unit = remember(scope, onEvent, bottomSheetState) {
                {
                    scope.launch {
                        onEvent(
                            DxHomeEvent.OnShowBottomSheetModal(
                                modalType = DxBottomSheetType.ONBOARDING,
                                isVisible = false
                            )
                        )
                        bottomSheetState.hide()
                    }
                }
            }

            // The back button is turned off here. Leaving Dx goes to the caller's onLeave, while
            // onDismiss only closes the sheet.
            OnBoardingNavigation(
                sheetState = bottomSheetState,
                itComesFromScribe = itComesFromScribe,
                shouldShowBackButton = false,
                dxPrefs = prefs,
                scribePrefs = scribePrefs,
                onDismiss = onDismiss,
                onLeaveDx = onLeave
            )
        }
    }
}
