/*
 * Renders the screen shown after a recording ends, where the user enters a patient name, picks a
 * summary template, and then either finishes or discards. FinishedRecordingPage connects the view
 * model and a Koin-resolved remote config to the stateless FinishedRecordView. It collects the
 * view model's state flow, reads the expiry duration from config, and passes
 * viewModel.processEvents down as the single event callback. The view turns each button press and
 * the template row tap into a FinishedRecordingEvent through that callback, while the patient name
 * field writes straight into the state object. The Finish button is enabled only when both the
 * patient name and the selected template name are non-blank.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import org.koin.compose.currentKoinScope
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribeRemoteConfigManager
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribeFullScreenPage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.ScribeTextField
import wbmd.mobile.docscribe.utils.SetStatusBarColor

@Composable
fun FinishedRecordingPage(viewModel: FinishedRecordingViewModel) {
    val scope = currentKoinScope()
    // The config manager is resolved once per Koin scope and reused across recompositions instead
    // of being looked up again each time.
    val configManager = remember(scope) { scope.get<ScribeRemoteConfigManager>() }
    // Reading state through the delegate makes this composable recompose whenever the view model
    // emits a new FinishedRecordingState.
    val state by viewModel.state.collectAsState()
    // Wraps the loaded callback so the view model receives an OnPageLoaded event carrying the
    // hasConfig flag the page reports. It is remembered per view model so ScribeFullScreenPage
    // gets a stable lambda.
    val pageLoadedHandler = remember(viewModel) { { hasConfig: Boolean ->
        viewModel.processEvents(
            FinishedRecordingEvent.OnPageLoaded(
                hasConfig
            )
        )
    } }
    ScribeFullScreenPage(
        onLoadedPage = pageLoadedHandler
    ) {
        SetStatusBarColor(applyTheme = false)
        // This is read inside the content lambda, so the expiry text is fetched from config each
        // time the page content recomposes, and then shown in the auto-delete notice.
        val expirationDate = configManager.getExpiryDuration()
        // A remembered method reference keeps the event callback's identity stable, so the
        // remember blocks in FinishedRecordView that are keyed on event are not rebuilt.
        val onEvent = remember(viewModel) { viewModel::processEvents }
        FinishedRecordView(
            state = state,
            expirationDate = expirationDate,
            event = onEvent,
        )
    }
}

/**
 * A stateless layout that draws everything from the given state and reports actions through event.
 * expirationDate is only substituted into the auto-delete string resource.
 */
@Composable
fun FinishedRecordView(
    state: FinishedRecordingState, expirationDate: String, event: (ViewEvent) -> Unit
) {

    val mSelectedTemplate = state.summaryTemplate
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(Theme.colors.background)
        .padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 40.dp)) {
        // The text column is stretched between the top of the page and the top of the button
        // column, so the buttons stay pinned to the bottom and the form fills the space above
        // them.
        val (textSection, buttonSection) = createRefs()
        Column(
            modifier = Modifier.constrainAs(textSection) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                bottom.linkTo(buttonSection.top)
                // fillToConstraints makes the column's height exactly the gap between its top and
                // bottom links instead of its content height.
                height = Dimension.fillToConstraints
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.docs_recording_finished),
                modifier = Modifier.padding(bottom = 16.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 28.sp,
                    fontWeight = FontWeight(700),
                )
            )
            Text(
                text = stringResource(id = R.string.docs_transcription_saved),
                modifier = Modifier
                    .padding(bottom = 16.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),

                    lineHeight = 20.sp,
                )
            )

            // The expiry string fills the format argument of the auto-delete resource.
            Text(
                text = stringResource(
                    id = R.string.docs_transcription_auto_del,
                    expirationDate
                ),
                modifier = Modifier
                    .padding(bottom = 32.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    lineHeight = 20.sp
                )
            )
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(
                    text = stringResource(id = R.string.docs_patient_name),
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // The red asterisk marks the patient name as required, matching the non-blank
                // check that gates the Finish button.
                Text(
                    text = stringResource(id = R.string.docs_asterisk),
                    modifier = Modifier.padding(start = 2.dp),
                    color = Theme.colors.error,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Writes the new text directly into the state object rather than sending an event. It
            // is keyed on state, so a newly emitted state instance gets a lambda that writes to
            // that instance.
            val onPatientNameChange = remember(state) { { newName: String -> state.patientName = newName } }
            ScribeTextField(
                value = state.patientName,
                onValueChange = onPatientNameChange
            )
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.docs_summary_template),
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(id = R.string.docs_asterisk),
                    modifier = Modifier.padding(start = 2.dp),
                    color = Theme.colors.error,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Keyed on the current template, so a tap sends the template shown in this composition
            // rather than one captured by an earlier lambda.
            val onSummaryClick = remember(event, mSelectedTemplate) {
                { event(FinishedRecordingEvent.OnSetSummaryTemplate(mSelectedTemplate)) }
            }
            // Styled as an outlined 50dp field. SpaceBetween pushes the template name to the start
            // and the arrow icon to the end.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .border(
                        width = 1.dp,
                        color = Theme.colors.outline,
                        shape = RoundedCornerShape(4.dp)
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
                    .clickable(onClick = onSummaryClick),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the template name from state. An empty name leaves the field blank and
                // keeps Finish disabled.
                Text(
                    mSelectedTemplate.templateName,
                    color = Theme.colors.secondary,
                    modifier = Modifier
                        .wrapContentWidth()
                        .background(
                            color = Color.Transparent,
                            shape = RoundedCornerShape(4.dp)
                        )
                )
                Icon(
                    painter = painterResource(id = R.drawable.right_arrow),
                    contentDescription = "Right Arrow",
                    tint = Theme.colors.secondary,
                )
            }
        }
        Column(
            modifier = Modifier.constrainAs(buttonSection) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Example: patientName "Ann" with an empty template name makes the template isBlank
            // check true, so the faded inversePrimary colour is used. When both are non-blank,
            // primary is used.
            val buttonColor =
                if (state.patientName.isBlank() || mSelectedTemplate.templateName.isBlank()) {
                    Theme.colors.inversePrimary
                } else {
                    Theme.colors.primary
                }

            // The computed colour fills both the background and the border around the button, so
            // the outline follows the enabled or disabled look. A 999.dp corner radius is larger
            // than half the button height, so both ends render fully rounded.
            val editButtonStyle = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 16.dp)
                .background(
                    color = buttonColor,
                    shape = RoundedCornerShape(999.dp)
                )
                .border(
                    width = 1.dp,
                    color = buttonColor,
                    shape = RoundedCornerShape(999.dp)
                )

            val editBtnColor = ButtonDefaults.textButtonColors(
                containerColor = Theme.colors.primary,
                disabledContainerColor = Theme.colors.inversePrimary
            )

            // This is the exact negation of the colour condition above, so the button is disabled
            // in the same cases where it is tinted inversePrimary.
            val editButtonEnabled = state.patientName.isNotBlank() && mSelectedTemplate.templateName.isNotBlank()

            // Finish asks the view model to generate the summary. The Button fires it only while
            // editButtonEnabled is true.
            val onEditClick = remember(event) { { event(FinishedRecordingEvent.GenerateSummary) } }
            Button(
                onClick = onEditClick,
                modifier = editButtonStyle,
                enabled = editButtonEnabled,
                colors = editBtnColor
            ) {
                Text(text = stringResource(id = R.string.docs_finish))
            }

            // Discard is drawn as an outline only: a transparent container with a primary-coloured
            // border, plus bottom padding that keeps it off the page edge.
            val discardButtonStyle = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp)
                .border(
                    width = 1.dp,
                    color = Theme.colors.primary,
                    shape = RoundedCornerShape(999.dp)
                )

            val discardBtnColor = ButtonDefaults.textButtonColors(
                containerColor = Color.Transparent
            )

            // Discard sends DocscribeHome to the view model. Unlike Finish, it has no enabled
            // condition, so it works even while the form is incomplete.
            val onCloseClick = remember(event) { { event(FinishedRecordingEvent.DocscribeHome) } }

            Button(
                onClick = onCloseClick,
                modifier = discardButtonStyle,
                colors = discardBtnColor
            ) {
                Text(text = stringResource(id = R.string.docs_discard))
            }
        }
    }
}

/**
 * A design-time preview with an empty expiry string and an event handler that ignores every event,
 * so no view model or Koin scope is needed to render the layout.
 */
@PhonePreview
@Composable
private fun FinishedRecordViewPreview() {
    ScribeTheme {
        val onEvent = remember {{_: ViewEvent -> }}
        FinishedRecordView(
            state = FinishedRecordingState(0, "", false), expirationDate = "", event = onEvent
        )

    }


}
