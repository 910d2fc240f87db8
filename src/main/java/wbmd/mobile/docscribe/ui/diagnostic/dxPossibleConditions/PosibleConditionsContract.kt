/*
 * Maps each possible-conditions action to its on-screen label and to the event the screen sends,
 * so a button can show toTitle() and dispatch toEvent for the same value.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import wbmd.mobile.docscribe.R

/**
 * Must run inside composition because stringResource reads the current resources; the exhaustive
 * when stops the build until a new enum entry gets a label.
 */
@Composable
fun PossibleConditionsAction.toTitle(): String {
    return when (this) {
        PossibleConditionsAction.EDIT -> stringResource(R.string.docs_edit)
        PossibleConditionsAction.CLOSE -> stringResource(R.string.docs_close)
        PossibleConditionsAction.RETRY -> stringResource(R.string.docs_retry)
        PossibleConditionsAction.BACK_TO_HOME -> stringResource(R.string.dx_back_to_dx_home)
    }
}

/**
 * Each branch wraps the receiver itself, so EDIT yields OnPossibleConditionsAction(EDIT); a new
 * event is built on every read.
 */
val PossibleConditionsAction.toEvent: DxPossibleConditionsEvent
    get() =
        when (this) {
            PossibleConditionsAction.EDIT -> {
                DxPossibleConditionsEvent.OnPossibleConditionsAction(PossibleConditionsAction.EDIT)
            }
            PossibleConditionsAction.CLOSE -> {
                DxPossibleConditionsEvent.OnPossibleConditionsAction(PossibleConditionsAction.CLOSE)
            }
            PossibleConditionsAction.RETRY -> {
                DxPossibleConditionsEvent.OnPossibleConditionsAction(PossibleConditionsAction.RETRY)
            }
            PossibleConditionsAction.BACK_TO_HOME -> {
                DxPossibleConditionsEvent.OnPossibleConditionsAction(PossibleConditionsAction.BACK_TO_HOME)
            }
        }
