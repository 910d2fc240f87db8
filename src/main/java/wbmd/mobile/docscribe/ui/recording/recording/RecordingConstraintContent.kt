/*
 * Lays out the active recording screen inside a ConstraintLayout. A tappable recording animation
 * sits above the vertical midpoint, and a bottom bar shows delete and save icons on either side of
 * the elapsed time. While recording is paused, a banner appears just above that bar. The class
 * holds the scope, state, context and callbacks it is given, and Content reads them on each
 * composition. Every tap is passed to onEvent as a RecordingEvent, and Content also sets the
 * activity's keep-screen-on flag from the animation status.
 */
package wbmd.mobile.docscribe.ui.recording.recording

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.extensions.convertToHHMMSS
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.isActive
import wbmd.mobile.docscribe.ui.widgets.isPaused
import wbmd.mobile.docscribe.utils.findActivity
import wbmd.mobile.docscribe.utils.keepScreenOn

/**
 * Content must run inside the ConstraintLayout that owns scope, because every reference and
 * guideline it creates belongs to that scope.
 */
internal class RecordingConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val state: RecordingState,
    private val context: Context,
    private val onEvent: (RecordingEvent) -> Unit
) {

    @Composable
    fun Content() {
        // The helper hash is read before reset so that the check at the end can tell whether this
        // composition built different helpers from the previous one.
        val previousHashCode = scope.helpersHashCode
        // Clears the references and helpers from the previous composition so that createRefs and
        // the guideline start fresh each time.
        scope.reset()
        val (micRef, barRef, textRef) = scope.createRefs()

        // The guideline sits at half the layout height. The animation box's bottom links to it, so
        // the animation stays centred horizontally in the upper half.
        val midpoint = scope.createGuidelineFromTop(0.5f)

        Box(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(micRef) { centerHorizontallyTo(parent); bottom.linkTo(midpoint); },
            contentAlignment = Alignment.TopStart
        ) {
            RecordingAnimation(
                animState = state.animState,
                onEvent = {
                    onEvent(
                        RecordingEvent.AnimationClickAction
                    )
                },
                content = {
                    RecordingAnimationContent(state)
                }
            )
        }

        // Only the paused and active statuses change the screen flag, and any other status leaves
        // it as it was. The flag is set again on every composition, not only when the status
        // changes.
        if (state.animState.status.isPaused()) {
            // let the screen sleep while paused
            findActivity(context)?.keepScreenOn(false)

            Row(
                Modifier
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
                    .background(
                        Theme.colors.onSecondaryContainer,
                        RoundedCornerShape(8.dp)
                    )
                    .constrainAs(textRef) {
                        // Only the banner's bottom is constrained, so it stacks directly above the
                        // bar. textRef is used only while paused, and the bar's layout does not
                        // depend on it.
                        bottom.linkTo(barRef.top)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // With full width, the centre-aligned text is centred across the whole banner, not
                // only across its own width.
                val textPadding = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp)

                Text(
                    text = stringResource(R.string.docs_rec_paused),
                    modifier = textPadding,
                    style = TextStyle(
                        color = Theme.colors.error,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    )
                )
            }
        } else if (state.animState.status.isActive()) {
            // keep screen awake
            findActivity(context)?.keepScreenOn(true)
        }


        // The bar is always shown, whatever the status. Its 36dp bottom padding lifts it off the
        // parent's bottom edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 32.dp, end = 32.dp, bottom = 36.dp)
                .constrainAs(barRef) {
                    centerHorizontallyTo(parent)
                    bottom.linkTo(parent.bottom)
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Icon(
                painter = painterResource(id = R.drawable.red_delete),
                contentDescription = "Delete",
                tint = Color.Unspecified,
                modifier = Modifier
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null){
                        onEvent(RecordingEvent.DeleteClickAction)
                    }
            )

            Text(
                text = convertToHHMMSS(state.recordedTime),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 28.sp,
                    fontWeight = FontWeight(700),
                    textAlign = TextAlign.Center,
                    letterSpacing = 3.sp
                ),
            )

            Icon(
                painter = painterResource(id = R.drawable.green_tick),
                contentDescription = "Save",
                tint = Color.Unspecified,
                modifier = Modifier
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null){
                        onEvent(RecordingEvent.SaveClickAction)
                    }
            )

        }

        // onHelpersChanged fires only when this composition's helpers differ from the snapshot, so
        // an unchanged layout does not notify the owner on every composition.
        if (scope.helpersHashCode != previousHashCode) {
            onHelpersChanged()
        }
    }
}
