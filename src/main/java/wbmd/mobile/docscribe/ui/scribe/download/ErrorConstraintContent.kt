/*
 * Composes the download error screen inside a ConstraintLayout scope: a wifi-off icon centered on
 * a guideline, a bold centered message beneath it, and a retry button pinned to the bottom. Each
 * composition rebuilds its references from a reset scope. A side effect then captures the
 * resulting constraint set, where the first set seeds both start and end and later sets go to the
 * channel.
 */
package wbmd.mobile.docscribe.ui.scribe.download

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.ui.commons.BlueButton

/**
 * ConstraintLayout content of the download error screen.
 */
class ErrorConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val coroutineExceptionHandler: CoroutineExceptionHandler, private val event: (downloadEvents: DownloadEvents) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writes the shared tracker state and claims the composition source as Content only while
        // it is still Unknown. It then resets the scope so the refs and guideline below are
        // created fresh on each composition.
        contentTracker.let { it.value = Unit }; if (compositionSource.value == CompositionSource.Unknown) compositionSource.value =
            CompositionSource.Content; scope.let { it.reset() }
        val (ref1, ref2, ref3) = scope.createRefs()
        // The guideline sits at 40% of the parent's height, so in an 800 px tall layout it lies at
        // 320 px.
        val anchor: ConstraintLayoutBaseScope.HorizontalAnchor = scope.createGuidelineFromTop(0.4f)
        with(scope) {
            // Top and bottom both link to the guideline, which centers the icon on it; an
            // Unspecified tint keeps the drawable's own colours.
            androidx.compose.material3.Icon(
                painter = painterResource(id = R.drawable.wifi_off),
                contentDescription = "Error Icon",
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(ref1) { top.linkTo(anchor); start.linkTo(parent.start); end.linkTo(parent.end); bottom.linkTo(anchor) },
                tint = Color.Unspecified
            )
            Text(
                text = "You appear to be disconnected",
                modifier = Modifier.constrainAs(ref2) {
                    top.linkTo(ref1.bottom); start.linkTo(parent.start); end.linkTo(parent.end)
                },
                style = TextStyle(
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    color = Theme.colors.secondary,
                    textAlign = TextAlign.Center
                )
            )
            // Only the bottom edge is constrained, pinning the button to the parent's bottom, with
            // 16 dp of padding around it.
            BlueButton(
                modifier = Modifier
                    .constrainAs(ref3) { bottom.linkTo(parent.bottom) }
                    .padding(16.dp),
                text = R.string.docs_retry,
                onClick = {
                    CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
                        // The callback runs on an IO-dispatcher coroutine rather than the main
                        // thread, and any exception it throws reaches the supplied handler.
                        event(DownloadEvents.StartDownload)
                    }
                }
            )
        }
        SideEffect {
            // Runs after each committed composition and wraps a clone of the scope's container
            // constraints as a RawConstraintSet.
            with(RawConstraintSet(scope.containerObject.clone())) {
                // The first captured set fills both start and end with the same value. Every later
                // set is offered to the channel with trySend, which never suspends and whose
                // result is ignored.
                if (start.value == null || end.value == null) {
                    start.value = this; end.value = start.value
                } else channel.trySend(this)
            }
        }
    }
}
