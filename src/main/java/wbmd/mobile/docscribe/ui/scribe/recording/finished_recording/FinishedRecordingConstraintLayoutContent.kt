/*
 * Draws the screen shown after a recording ends: a header with the transcript's auto-delete date,
 * a patient-name field, a summary-template picker and two note-generation buttons. It runs as the
 * inline content of a ConstraintLayout, so the caller passes in the layout's own state holders
 * (contentTracker, compositionSource, the scope, start/end and a channel). Each composition writes
 * contentTracker, rebuilds the references through the scope, lays out two constrained columns, and
 * then, after composition, clears old constraints and signals through start, end and the channel.
 * User input leaves only through the event callback, except the patient name, which is written
 * into state directly.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.commons.ScribeTextField

/**
 * Content of the finished-recording ConstraintLayout: the recording details with the patient name
 * and summary template inputs, followed by the note generation buttons.
 */
@Composable
fun FinishedRecordingConstraintLayoutContent(
    contentTracker: MutableState<Any>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Any>,
    start: MutableState<Any?>,
    end: MutableState<Any?>,
    expirationDate: String,
    state: FinishedRecordingState,
    event: (FinishedRecordingEvent) -> Unit,
    summaryTemplate: SummaryTemplate
) {
    // Runs on every composition of this content, so anything that reads contentTracker sees that
    // the content lambda ran again.
    contentTracker.value = Unit
    // Only the first writer sets the source. Once it is no longer Unknown, later compositions
    // leave it as is.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }

    // Clears references made by earlier passes, so createRefs below starts over and returns the
    // same two references in the same order each time.
    scope.reset()
    scope.run {
        // Two references. The details column is pinned to the parent top and the buttons column to
        // the parent bottom. Neither has horizontal constraints.
        val (divider, buttons) = createRefs()

        Column(
            modifier = Modifier.constrainAs(divider) { top.linkTo(parent.top) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.docs_recording_finished),
                modifier = Modifier.padding(bottom = 16.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 28.sp,
                    fontWeight = FontWeight(700)
                )
            )

            Text(
                text = stringResource(R.string.docs_transcription_saved),
                modifier = Modifier.padding(bottom = 16.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp
                )
            )

            // expirationDate is put into the string resource's format argument as given. No date
            // parsing happens here.
            Text(
                text = stringResource(R.string.docs_transcription_auto_del, expirationDate),
                modifier = Modifier.padding(bottom = 32.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    lineHeight = 20.sp
                )
            )

            Row {
                Text(
                    text = stringResource(R.string.docs_patient_name),
                    color = Theme.colors.secondary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )

                // The red asterisk marks a required field. The enable check on the generate button
                // below needs patientName to be non-blank.
                Text(
                    text = stringResource(R.string.docs_asterisk),
                    modifier = Modifier.padding(start = 2.dp),
                    color = Theme.colors.error,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
            }

            // The typed text goes straight into state.patientName with no event. The button column
            // reads the same property to decide whether generation is allowed.
            ScribeTextField(
                value = state.patientName,
                onValueChange = { state.patientName = it },
            )

            Row(
                modifier = Modifier.padding(top = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.docs_summary_template),
                    color = Theme.colors.secondary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )

                // Marks the template as required. The generate button also needs
                // summaryTemplate.templateName to be non-blank.
                Text(
                    text = stringResource(R.string.docs_asterisk),
                    modifier = Modifier.padding(start = 2.dp),
                    color = Theme.colors.error,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
            }

            // Modifier order sets the geometry. The 16dp top padding comes before height, so it
            // sits outside the bordered box. The box is 50dp tall, and the 8dp top and bottom
            // inner padding leaves 34dp for the name and arrow.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .border(
                        width = 1.dp,
                        color = Theme.colors.outline,
                        shape = RoundedCornerShape(4.dp),
                    )
                    .background(
                        color = Theme.colors.background,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 8.dp,
                        bottom = 8.dp
                    )
                    .clickable {
                        // Sends the template this composable was given, not a new choice. The
                        // caller decides what to do with it, for example opening a picker.
                        event(FinishedRecordingEvent.OnSetSummaryTemplate(summaryTemplate))
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A blank templateName shows an empty label and keeps the generate button
                // disabled.
                Text(
                    text = summaryTemplate.templateName,
                    modifier = Modifier
                        .wrapContentWidth()
                        .background(
                            color = Color.Transparent,
                            shape = RoundedCornerShape(
                                4.dp
                            )
                        ),
                    color = Theme.colors.secondary
                )

                Icon(
                    painter = painterResource(id = R.drawable.right_arrow),
                    contentDescription = "Right Arrow",
                    tint = Theme.colors.secondary
                )
            }
        }

        // Constrained only to the parent bottom, so the buttons stay at the bottom however tall
        // the details column is.
        Column(
            modifier = Modifier.constrainAs(buttons) { bottom.linkTo(parent.bottom) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Repeats the enable condition below. For example, patientName "  " is blank, so the
            // colour is inversePrimary and the button is disabled, while "Ann" with a named
            // template gives primary and enabled.
            val backGroundButtonColor = if (state.patientName.isNotBlank()
                && summaryTemplate.templateName.isNotBlank()
            ) {
                Theme.colors.primary
            } else {
                Theme.colors.inversePrimary
            }

            val enabledButton = state.patientName.isNotBlank() &&
                    summaryTemplate.templateName.isNotBlank()

            // The modifier background and border use backGroundButtonColor, and the colors use the
            // matching enabled and disabled containers, so both layers show the same colour in
            // each state. A 999dp corner is clamped to half the height, which gives a pill shape.
            Button(
                onClick = { event(FinishedRecordingEvent.GenerateSummary) },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp)
                    .background(
                        color = backGroundButtonColor,
                        shape = RoundedCornerShape(999.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = backGroundButtonColor,
                        shape = RoundedCornerShape(999.dp)
                    ),
                enabled = enabledButton,
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Theme.colors.primary,
                    disabledContainerColor = Theme.colors.inversePrimary
                )
            ) {
                Text(
                    text = stringResource(R.string.docs_gen_note_now),
                    color = Theme.colors.background,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
            }

            // Always enabled, whatever the inputs. It sends DocscribeHome so the note can be made
            // later.
            Button(
                onClick = { event(FinishedRecordingEvent.DocscribeHome) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 16.dp,
                        bottom = 16.dp
                    )
                    .border(
                        width = 1.dp,
                        color = Theme.colors.primary,
                        shape = RoundedCornerShape(999.dp)
                    ),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                )
            ) {
                Text(
                    text = stringResource(R.string.docs_gen_note_later),
                    color = Theme.colors.primary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
            }
        }

        // Runs after each successful composition, once the references above have been set up for
        // this pass.
        SideEffect {
            scope.apply {
                // Removes constraints left over from the previous pass, so only the constrainAs
                // blocks from this composition apply.
                clearConstraints()
                // Writing start and end gives readers of these states a signal at the end of each
                // pass.
                start.value = Unit
                end.value = Unit
                // trySend does not suspend. If the channel cannot take the value, the failed
                // result is ignored and no signal is queued.
                channel.trySend(Unit)
            }
        }
    }
}
