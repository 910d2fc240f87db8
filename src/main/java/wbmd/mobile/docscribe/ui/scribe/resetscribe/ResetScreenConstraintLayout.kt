/*
 * Supplies the body of the reset screen's ConstraintLayout as a composable object that carries its
 * layout state through constructor fields. Each composition marks the content as recomposed and
 * recreates the layout references. It then binds the app name, the reset content and the resend
 * button to those references using the sibling constraint lambdas. Finally it registers a side
 * effect with the scope, start, end and channel. The constraint lambdas and the click action are
 * remembered, so recomposition reuses them unless their keys change.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel
import wbmd.mobile.docscribe.ui.commons.AppName

// Content of the reset screen's ConstraintLayout: app name on top, reset content in the middle,
// resend button at the bottom.
internal class ResetScreenConstraintLayout(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Int>,
    private val end: MutableState<Int>,
    private val viewModel: ResetViewModel,
    private val otp: MutableState<String>
) : @Composable () -> Unit {
            @Composable
            override fun invoke() {
                // Writing the shared tracker on every composition notifies any reader of that
                // state that the content ran again.
                this@ResetScreenConstraintLayout.contentTracker.value = Unit
                // The source is switched only from Unknown, so a value already set elsewhere is
                // kept.
                if (this@ResetScreenConstraintLayout.compositionSource.value == CompositionSource.Unknown) {
                    this@ResetScreenConstraintLayout.compositionSource.value = CompositionSource.Content
                }
                // Reset clears references from the previous pass so that createRefs hands out the
                // same slots each time.
                this@ResetScreenConstraintLayout.scope.reset()
                val createRefs = this@ResetScreenConstraintLayout.scope.createRefs()
                val appName = createRefs.component1()
                val content = createRefs.component2()
                createRefs.component3()
                val button = createRefs.component4()
                // Remembered with no keys, so one ConstrainAppName instance survives all
                // recompositions.
                val appNameModifier = this@ResetScreenConstraintLayout.scope.constrainAs(
                    Modifier,
                    appName,
                    remember { ConstrainAppName() }
                )
                AppName(appNameModifier)
                // The content fills the space between the app name and the button. Keying on both
                // references rebuilds the lambda if either one changes.
                val contentModifier = this@ResetScreenConstraintLayout.scope.constrainAs(
                    Modifier,
                    content,
                    remember(appName, button) {
                        ConstrainButton(
                            appName,
                            button
                        )
                    }
                )
                // The view model and the otp state pass straight through. This class never reads
                // the otp value itself.
                ResetScreenContent(this@ResetScreenConstraintLayout.viewModel, contentModifier, this@ResetScreenConstraintLayout.otp)
                // Keyed on the view model, so a new view model gets a new click action.
                val resendCode = remember(this@ResetScreenConstraintLayout.viewModel) {
                    ResendCodeAction(this@ResetScreenConstraintLayout.viewModel)
                }
                // The button spans the full width with 16dp above and below, and it is pinned to
                // the parent's bottom.
                val buttonModifier = this@ResetScreenConstraintLayout.scope.constrainAs(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 16.dp),
                    button,
                    remember { ConstrainBottom() }
                )
                // The transparent container gives a text-style button with no filled background.
                val textButtonColors = ButtonDefaults.textButtonColors(
                    Color.Transparent
                )
                Button(
                    onClick = resendCode,
                    modifier = buttonModifier,
                    colors = textButtonColors
                ) {
                    Text(text = "Resend Code")
                }
                // Rebuilt only when the scope or channel changes. The start and end states are
                // captured from the instance that exists at that moment.
                val sideEffect = remember(this@ResetScreenConstraintLayout.scope, this@ResetScreenConstraintLayout.channel) {
                    ConstraintLayoutSideEffect(
                        this@ResetScreenConstraintLayout.scope,
                        this@ResetScreenConstraintLayout.start,
                        this@ResetScreenConstraintLayout.end,
                        this@ResetScreenConstraintLayout.channel
                    )
                }
                // SideEffect runs the lambda after each composition that is successfully applied,
                // not during composition.
                SideEffect(sideEffect)
            }
        }
