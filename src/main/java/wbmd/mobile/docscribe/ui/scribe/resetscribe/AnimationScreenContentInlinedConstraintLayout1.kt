/*
 * Builds the composable content of a constraint layout showing an indeterminate recording
 * animation above a bold centered title, then snapshots its constraints. Each run resets the scope
 * and rebuilds refs and two guidelines before placing children. The SideEffect runs after the
 * composition is applied, so its snapshot reflects every constrainAs call of that pass.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState

/**
 * [LayoutBasedContent] lays out the reset animation and its title; after each composition the
 * current constraint set is stored as the start/end state or sent to [channel].
 */
internal fun LayoutBasedContent(scope: ConstraintLayoutScope, channel: Channel<RawConstraintSet>?, state: MutableState<RawConstraintSet?>?, startRef: MutableState<RawConstraintSet?>?, contentTracker: MutableState<Unit>, compositionSource: Ref<CompositionSource>): @Composable () -> Unit {
    return {
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source already set elsewhere is left as is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears refs and helpers from the previous pass so each recomposition starts from an
        // empty set.
        scope.reset()

        val (animationRef, titleRef, unusedRef) = scope.createRefs()

        // Fractions of parent height: in a 1000px tall container the guidelines sit at 400px and
        // 600px.
        val topGuideline = scope.createGuidelineFromTop(.4f)
        val bottomGuideline = scope.createGuidelineFromTop(.6f)

        Box(
            modifier = with(scope) {
                Modifier.wrapContentSize().constrainAs(animationRef) {
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                    this.top.linkTo(topGuideline)
                    // Linking top and bottom to the same guideline centers the box vertically on
                    // the 40% line.
                    this.bottom.linkTo(topGuideline)
                }
            },
            contentAlignment = Alignment.TopStart
        ) {
            RecordingAnimation(RecordingAnimationState(status = AnimationStatus.ACTIVE, isIndeterminate = true), null, null)
        }

        Text(
            text = "Resetting Scribe account",
            modifier = with(scope) {
                // Padding is applied after constrainAs, so the text starts 20dp below the 60%
                // guideline.
                Modifier.constrainAs(titleRef) {
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                    this.top.linkTo(bottomGuideline)
                }
            }.padding(top = 20.dp),
            style= TextStyle(color = Theme.colors.secondary, fontSize = 30.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        )

        SideEffect {
            val set = RawConstraintSet(scope.containerObject.clone())
            // If either holder is empty, both get the same set, so start and end match until the
            // next snapshot.
            if (state?.value == null || startRef?.value == null) {

                state?.value = set
                set.also {
                    startRef?.value = it
                }
            } else {
                // trySend does not suspend; a full or closed channel drops this set.
                channel?.trySend(set)
            }
        }
    }
}
