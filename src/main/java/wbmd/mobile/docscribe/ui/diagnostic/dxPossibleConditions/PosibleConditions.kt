/*
 * Draws the diagnostic possible-conditions screen in Jetpack Compose from a view model's state
 * flow. DxPossibleConditionsPage collects the state and picks the content list, the error view or
 * a loading animation by state.flow. Each user action goes back to the view model as an event
 * through processEvents. OnLoadHelper tells the view model when the page enters and leaves
 * composition. In the content view, each tapped condition row becomes an OnConditionClicked event,
 * while back presses and the top-bar EDIT action are mapped through
 * PossibleConditionsAction.toEvent.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.diagnostic.dxDiagnosis.DxAnimationView
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView
import wbmd.mobile.docscribe.ui.scribe.error.PositivePositiveButtons
import wbmd.mobile.docscribe.ui.scribe.home.Event

@Composable
fun DxPossibleConditionsPage(
    viewModel: DxPossibleConditionsViewModel
) {
    val state by viewModel.state.collectAsState()
    // The bound method reference is handed to the children, so they can send events without
    // holding the view model.
    val processEvent = viewModel::processEvents
    // Sits above the when, so load and unload are reported once for the page and not each time
    // state.flow switches branches.
    OnLoadHelper { processEvent(it) }
    when (state.flow) {
        DxPossibleConditionsFlow.CONTENT -> DxPossibleConditions(
            state, processEvent
        )

        // The error view offers Retry and Back to home, and each button sends the event of its
        // matching action.
        DxPossibleConditionsFlow.ERROR -> ErrorView(state.error) {
            PositivePositiveButtons(
                PossibleConditionsAction.RETRY.toTitle(),
                positiveAction1 = { processEvent(PossibleConditionsAction.RETRY.toEvent) },
                positiveTxt2 = PossibleConditionsAction.BACK_TO_HOME.toTitle(),
                positiveAction2 = { processEvent(PossibleConditionsAction.BACK_TO_HOME.toEvent) }
            )
        }

        // Shown while state.flow is SUGGESTING_CONDITIONS, with the suggesting-diagnosis text
        // resolved through UIText.
        DxPossibleConditionsFlow.SUGGESTING_CONDITIONS ->
            DxAnimationView(
                message = UIText.StringResource(R.string.dx_suggesting_diagnosis).asString()
            )
    }
}

@Composable
private fun DxPossibleConditions(
    state: DxPossibleConditionsState,
    processEvent: (ViewEvent) -> Unit
) {
    // The context is read during composition because the network listener lambda runs later,
    // outside composition, where LocalContext cannot be read.
    val ctx = LocalContext.current
    val title = stringResource(R.string.dx_possible_conditions_title)
    ScribePage(
        title = title,
        onBackDefault = { processEvent(PossibleConditionsAction.CLOSE.toEvent) },
        networkStateListener = { processEvent(Event.OnNetworkUpdated(ctx, it)) },
        actions = { NavigatorAction(PossibleConditionsAction.EDIT, processEvent) }) {
        PossibleConditionsView(state, processEvent)
    }
}

@Composable
internal fun PossibleConditionsView(
    state: DxPossibleConditionsState,
    onEvent: (DxPossibleConditionsEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The disclaimer uses the secondary colour at 40% alpha.
        Text(
            modifier = Modifier
                .padding(top = 12.dp),
            text = stringResource(R.string.dx_condition_disclaimer),

            style = TextStyle(
                color = Theme.colors.secondary.copy(
                    alpha = 0.4f
                ),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            ),
        )
        LazyColumn(
            modifier = Modifier
                .padding(vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {

            // No key is given, so rows are tracked by position, and an empty list leaves only the
            // disclaimer on screen.
            items(state.conditions) {
                ConditionRow(it, onClick = {
                    onEvent(DxPossibleConditionsEvent.OnConditionClicked(it))
                })
            }
        }
    }
}

@Composable
private fun NavigatorAction(
    action: PossibleConditionsAction,
    onEvent: (DxPossibleConditionsEvent) -> Unit
) {
    // Padding is applied before clickable, so the 6dp end padding is not part of the tap area.
    Text(
        modifier = Modifier
            .padding(end = 6.dp)
            .clickable(onClick = {
                onEvent(action.toEvent)
            }),
        text = action.toTitle(),

        style = TextStyle(
            color = Theme.colors.primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        ),
    )

}

@PhonePreview
@Composable
private fun PossibleConditionsPreview() {
    ScribeTheme {
    }
}

@Composable
private fun OnLoadHelper(onEvent: (ViewEvent) -> Unit) {
    // The Unit key starts the effect only when the page enters composition, and onDispose sends
    // the matching false when it leaves.
    DisposableEffect(Unit) {
        onEvent(ViewEvent.OnPageLoaded(true))
        onDispose {
            onEvent(ViewEvent.OnPageLoaded(false))
        }
    }
}
