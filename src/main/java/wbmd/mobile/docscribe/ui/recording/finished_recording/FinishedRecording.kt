/*
 * Shows the screen after a recording ends, where the user enters a patient name and picks a
 * summary template before asking for a summary. FinishedRecordingPage wraps the view in a
 * full-screen page and passes the view model's state down. It also forwards the page-loaded
 * callback and every view event to the view model's processEvents. FinishedRecordView reads
 * patientName and template from that state and writes typed names straight back into
 * state.patientName. It turns clicks into FinishedRecordingEvent values and enables the
 * generate-summary button only when both the name and the template title are non-blank.
 */
package wbmd.mobile.docscribe.ui.recording.finished_recording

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import org.koin.compose.koinInject
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.RemoteConfigManager
import wbmd.mobile.docscribe.extensions.toUITextTitle
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.base.FullScreenPage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.ScribeTextfield
import wbmd.mobile.docscribe.utils.PhonePreview
import wbmd.mobile.docscribe.utils.SetStatusBarColor

/**
 * The page-loaded value is wrapped in OnPageLoaded before it reaches processEvents, so the view
 * model hears about the load through the same event path as user actions.
 */
@Composable
fun FinishedRecordingPage(
    viewModel: FinishedRecordingViewModel,
) = FullScreenPage(
    onPageLoaded = { viewModel.processEvents(FinishedRecordingEvent.OnPageLoaded(it)) }
) {
    // This runs inside the page content with dark = false, so it applies whenever this screen's
    // content is composed.
    SetStatusBarColor(dark = false)
    // The trailing lambda hands each ViewEvent to processEvents unchanged; the view itself builds
    // events but decides nothing about them.
    FinishedRecordView(
        state = viewModel.state
    ) { event ->
        viewModel.processEvents(event)
    }
}

/**
 * Takes plain state and an event sink instead of the view model, so the layout can be driven by
 * any caller that supplies both.
 */
@Composable
fun FinishedRecordView(
    state: FinishedRecordingState,
    event: (ViewEvent) -> Unit, ) {
    // The Koin lookup happens during composition; only expiryDuration is read, as the format
    // argument of the auto-delete notice.
    val remoteConfigManager: RemoteConfigManager = koinInject()
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
            .padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 40.dp)
    ) {
        // header is linked to the parent's top and footer to the parent's bottom, so any spare
        // height falls between the two columns.
        val (header, footer) = createRefs()
        // remember has no key here, so summaryTemplate holds the value state.template had at first
        // composition. Nothing in this file writes to it afterward, so the title and the clicked
        // template both come from that first value.
        val summaryTemplate = remember { mutableStateOf(state.template) }
        Column(
            modifier = Modifier
                .constrainAs(header) {
                top.linkTo(parent.top)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            ) {
            Text(
                text = stringResource(R.string.docs_recording_finished),
                modifier = Modifier.padding(bottom = 16.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                )
            )
            Text(
                text = stringResource(R.string.docs_transcription_saved),
                modifier = Modifier.padding(bottom = 16.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                )
            )
            // expiryDuration fills the placeholder in docs_transcription_auto_del, so the shown
            // retention period follows remote config rather than a fixed string.
            Text(
                text = stringResource(R.string.docs_transcription_auto_del, remoteConfigManager.expiryDuration),
                modifier = Modifier.padding(bottom = 32.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp,
                )
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                ) {
                Text(
                    text = stringResource(R.string.docs_patient_name),
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The asterisk uses the error color to mark the patient name as required, matching
                // the non-blank check on the generate button.
                Text(
                    text = stringResource(R.string.docs_asterisk),
                    modifier = Modifier.padding(start = 2.dp),
                    color = Theme.colors.error,
                    fontSize = 16.sp, // Adjust the font size as needed
                    fontWeight = FontWeight.Bold
                )
            }
            // The typed value is assigned directly to state.patientName instead of being sent as
            // an event. The footer's enabled check and button color read this same property.
            ScribeTextfield(
                text = state.patientName,
                onValueChange = { state.patientName = it },
            )
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.docs_summary_template),
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                // This marks the summary template as required, mirroring the patient-name
                // asterisk; the footer checks the template title for blankness.
                Text(
                    text = stringResource(R.string.docs_asterisk),
                    modifier = Modifier.padding(start = 2.dp),
                    color = Theme.colors.error,
                    fontSize = 16.sp, // Adjust the font size as needed
                    fontWeight = FontWeight.Bold
                )
            }
            // summary template selector
            Row (
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .border(
                        1.dp, Theme.colors.outline, shape = RoundedCornerShape(4.dp)
                    )
                    .background(
                        Theme.colors.background, shape = RoundedCornerShape(4.dp)
                    )
                    .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
                    .clickable {
                        // A click sends the remembered template, not a fresh read of
                        // state.template, inside OnSetSummaryTemplate; choosing a new template is
                        // left to whoever handles that event.
                        event(FinishedRecordingEvent.OnSetSummaryTemplate(summaryTemplate.value))
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // toUITextTitle.asString turns the template into the shown title. The footer tests
                // the same string for blankness, so an empty title both leaves this row blank and
                // disables the summary button.
                Text(
                    text = summaryTemplate.value.toUITextTitle.asString,
                    modifier = Modifier
                        .wrapContentWidth()
                        .background(Color.Transparent, shape = RoundedCornerShape(4.dp)),
                    color = Theme.colors.secondary,
                )
                Icon(
                    painter = painterResource(R.drawable.right_arrow),
                    contentDescription = "Right Arrow",
                    tint = Theme.colors.secondary
                )
            }
        }
        Column(
            modifier = Modifier
                .constrainAs(footer) {
                    bottom.linkTo(parent.bottom)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // GENERATE SUMMARY BUTTON BACKGROUND
            val generateSummaryBackgroundModifier = if (
                state.patientName
                    .isNotBlank() && summaryTemplate.value.toUITextTitle.asString
                    .isNotBlank()
            ) {
                // Primary is chosen only when both checks pass. For example, a name of "   " is
                // blank, so the background drops to inversePrimary even if a template title is
                // present. This matches the button's enabled condition.
                Theme.colors.primary
            } else {
                // The fallback matches disabledContainerColor below, so the painted background and
                // the disabled container agree when the button is off.
                Theme.colors.inversePrimary
            }

            // GENERATE SUMMARY BUTTON BUTTON BAR
            Button(
                onClick = { event(FinishedRecordingEvent.GenerateSummary) },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 16.dp)
                    .background(generateSummaryBackgroundModifier, shape = RoundedCornerShape(999.dp))
                    .border(1.dp, generateSummaryBackgroundModifier, shape = RoundedCornerShape(999.dp)),
                enabled = (
                        !state.patientName
                            .isBlank() && !summaryTemplate.value.toUITextTitle.asString
                            .isBlank()
                ),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Theme.colors.primary,
                    disabledContainerColor = Theme.colors.inversePrimary,
                ),
            ) {
                // The label keeps the same style in both states; only the container and background
                // colors signal whether a summary can be requested.
                Text(
                    text = stringResource(R.string.docs_generate_summary),
                    style = Theme.typography.label1
                )
            }

            // GO BACK TO HOME BUTTON BUTTON BAR
            Button(
                onClick = { event(FinishedRecordingEvent.DocscribeHome) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp)
                    .border(1.dp, Theme.colors.primary, shape = RoundedCornerShape(999.dp)),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent,
                ),
            ) {
                // The back-to-home button sends DocscribeHome with no conditions. Its transparent
                // container, primary border and primary text make it an outlined button, unlike
                // the filled one above.
                Text(
                    text = stringResource(R.string.back_to_home),
                    color = Theme.colors.primary,
                    style = Theme.typography.buttonLg
                )
            }
        }
    }
}

/**
 * The preview wraps an empty ScribeTheme block, so it shows only the themed surface and none of
 * this screen's content.
 */
@PhonePreview
@Composable
private fun FinishedRecordViewPreview() = ScribeTheme { }
