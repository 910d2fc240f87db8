/*
 * Lays out the passkey registration screen inside a ConstraintLayout and hands each composition's
 * constraints to the owner of the shared state holders passed in. On each run, invoke positions
 * the screen content above a setup button. After composition it snapshots the scope's constraint
 * set. The first snapshot fills both start and end, and later snapshots travel through the
 * channel, so the owner must read new sets from the channel. The click flag is shared state that
 * disables the button once it has been pressed.
 */
package wbmd.mobile.dialer.ui.screens.passkey

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.BlueButton
import wbmd.mobile.dialer.extensions.findActivity

class PasskeyScreenConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val clickHasExecuted: MutableState<Boolean>,
    private val context: Context,
    private val event: (PasskeyRegisterEvent) -> Unit,
) {
    /**
     * Must run inside a ConstraintLayout content block, because it rebuilds the references of the
     * given scope each time it runs.
     */
    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Only the first run moves the source from Unknown to Content. Any other value is left as
        // it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clearing the scope first stops references from the previous composition from carrying
        // over into createRefs.
        scope.reset()
        val (title, description) = scope.createRefs()
        PasskeyScreenContent(modifier = with(scope) {
            // The content stretches from the parent top down to the button's top, so it takes
            // whatever height the button leaves.
            Modifier.constrainAs(ref = title) {
                top.linkTo(anchor = parent.top)
                bottom.linkTo(anchor = description.top)
                height = Dimension.fillToConstraints
            }
        })
        BlueButton(
            labelId = R.string.dialer_setup_passkey,
            enabled = clickHasExecuted.value.not(),
            modifier = with(scope) {
                Modifier.constrainAs(ref = description) {
                    bottom.linkTo(anchor = parent.bottom)
                }
            },
            onClick = {
                val activity = context.findActivity()
                activity?.let {
                    // The flag is set before the event is sent, so the button disables at once and
                    // a second tap cannot send SetupPasskey again. If no activity is found, the
                    // tap does nothing.
                    clickHasExecuted.value = true
                    event(PasskeyRegisterEvent.SetupPasskey(activity))
                }
            },
        )
        // Runs after each successful composition, so the cloned set reflects the constraints
        // declared above.
        SideEffect {
            val set =
                RawConstraintSet(scope.containerObject.clone())
            // Either side being null counts as having no initial pair yet. Only after both are set
            // does the channel receive sets.
            if (start.value == null || end.value == null) {
                // no constraint sets yet: use this one as both start and end
                start.value = set
                end.value = start.value
            } else {
                // otherwise hand the new set over through the channel
                channel.trySend(element = set)
            }
        }
    }
}
