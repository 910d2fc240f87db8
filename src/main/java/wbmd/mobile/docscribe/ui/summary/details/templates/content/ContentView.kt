/*
 * Renders the scrollable body of a summary's details and the building blocks for its sections.
 * Content casts the summary to the details type that matches the template, hands it to that
 * template's composable and ends with a delete button that sends SummaryEvent.OnDeleteSummary.
 * ContentItem draws one titled section: an editable highlighted field with a Clear action in edit
 * mode, or highlighted read-only text with a copy icon otherwise. It keeps a local text state that
 * is seeded from the description, re-synced whenever the description changes, and pushed upward on
 * every edit through onDescriptionChange.
 */
package wbmd.mobile.docscribe.ui.summary.details.templates.content

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.koinInject
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryDetails
import wbmd.mobile.docscribe.model.SummaryHistoryAndPhysicalDetails
import wbmd.mobile.docscribe.model.SummaryProblemOrientedDetails
import wbmd.mobile.docscribe.model.SummarySoapDetails
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.summary.scribecheck.ScribeCheckManager
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun Content(
    modifier: Modifier,
    isEditModeOn: Boolean,
    summaryTemplate: SummaryTemplate,
    summary: SummaryDetails,
    event: (SummaryEvent) -> Unit,
    onSummaryDetailsChange: (SummaryDetails) -> Unit,
    patientVisitName: String,
) {
    // The scroll state is remembered, so the scroll position survives recompositions, and the
    // template sections and the delete button scroll together as one column.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Each branch casts summary to the subtype paired with its template, so the caller must
        // pass a matching pair; a mismatch throws ClassCastException during composition. Any other
        // template value renders no sections, only the delete button.
        when (summaryTemplate) {
            SummaryTemplate.SOAP ->
                SOAPContent(
                    patientVisitName = patientVisitName,
                    isEditModeOn = isEditModeOn,
                    summary = summary as SummarySoapDetails,
                    event = event,
                    onSummaryDetailsChange = onSummaryDetailsChange,
                )

            SummaryTemplate.HISTORY_AND_PHYSICAL ->
                HPContent(
                    patientVisitName = patientVisitName,
                    isEditModeOn = isEditModeOn,
                    summary = summary as SummaryHistoryAndPhysicalDetails,
                    event = event,
                    onSummaryDetailsChange = onSummaryDetailsChange,
                )

            SummaryTemplate.PROBLEM_ORIENTED_MEDICAL_RECORD ->
                POMRContent(
                    patientVisitName = patientVisitName,
                    isEditModeOn = isEditModeOn,
                    summary = summary as SummaryProblemOrientedDetails,
                    event = event,
                    onSummaryDetailsChange = onSummaryDetailsChange,
                )
            else -> {}
        }

        // Keying remember on event keeps the same click lambda across recompositions and builds a
        // new one only when a different event callback arrives.
        Button(
            onClick = remember(event) { { event(SummaryEvent.OnDeleteSummary) } },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .border(1.dp, color = Theme.colors.error, RoundedCornerShape(24.dp)),
            colors = ButtonDefaults
                .buttonColors(
                    containerColor = Color.Transparent,
                )
        ) {
            // The label uses the same error color as the 1dp border, while the container stays
            // transparent, so the button reads as an outlined destructive action.
            Text(
                text = DocsAnnotated.deleteDocumentation,
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(400),
                    color = Theme.colors.error,
                ),
                textAlign = TextAlign.Center,
            )
        }

    }
}

@Composable
fun CustomDivider(
    isEditModeOn: Boolean,
) {
    // In edit mode nothing is emitted, so a section divider only appears in read mode.
    if (!isEditModeOn)
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Theme.colors.scrim)
        )
}

@Composable
fun ContentItem(
    title: AnnotatedString,
    description: String,
    isEditModeOn: Boolean,
    onDescriptionChange: (String) -> Unit,
    event: (SummaryEvent) -> Unit,
) {
    val context = LocalContext.current
    // remember has no key, so mutableStateOf reads description only on the first composition;
    // later changes to description reach this state only through the effect below.
    val state = remember {
        mutableStateOf(description)
    }
    // The ScribeCheckManager is resolved from Koin, and both the editable and read-only text below
    // are drawn by its composables.
    val manager: ScribeCheckManager = koinInject()

    // Keep the local text in sync when the description changes from outside
    LaunchedEffect(description) {
        // The effect runs after composition, so the old text can stay on screen for a frame after
        // description changes. If the parent feeds edited text back as description, this writes
        // the value the state already holds.
        state.value = description
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(Theme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween keeps the title at the start and pushes the Clear link or copy icon to the
        // far edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                text = title,
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(700),
                    color = Theme.colors.secondary,
                )
            )

            if (isEditModeOn) {
                // The onClick lambda is rebuilt only when onDescriptionChange changes. It can
                // safely capture state because state is the same remembered object across
                // recompositions.
                ClickableText(
                    text = AnnotatedString(stringResource(R.string.docs_clear)),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight(400),
                        color = Theme.colors.error,
                    ),
                    onClick = remember(onDescriptionChange) {
                        {
                            // Clearing the local state first empties the field at once, without
                            // waiting for the parent to send back an empty description.
                            state.value = ""
                            onDescriptionChange("")
                        }
                    },
                )
            } else {
                // The copy event carries the title's plain text and the description parameter, not
                // state.value, together with the current Context; in read mode the two match once
                // the sync effect has run.
                ScribeIcon(
                    icon = ScribeIcons.COPY_ALL,
                    contentDescription = "Copy Section",
                    onClick = {
                        event(
                            SummaryEvent.OnCopy(
                                Pair(
                                    title.text,
                                    description,
                                ),
                                context
                            )
                        )
                    }
                )
            }
        }

        if (isEditModeOn) {
            manager.HighlightedTextField(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth(),
                value = state.value,
                onValueChange = remember(onDescriptionChange) {
                    {
                        // Leading whitespace is stripped on every keystroke, while inner and
                        // trailing spaces are kept. For example, typing "  fever " stores "fever "
                        // both locally and upstream, so the field can never begin with a space.
                        state.value = it.trimStart()
                        onDescriptionChange(it.trimStart())
                    }
                },
                textStyle = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(400),
                    color = Theme.colors.secondary,
                )
            )
        } else {
            // Read mode shows state.value, which follows any edits and clears that have happened
            // locally.
            manager.HighlightedText(
                state.value,
                TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(400),
                    color = Theme.colors.secondary,
                )
            )
        }
    }
}

@PhonePreview
@Composable
private fun SOAPDetailsPagePreview() {
    // Four read-only sections with dividers between them, followed by the delete button. The
    // positional false is isEditModeOn, and the trailing empty lambda is the event callback, so
    // copy taps do nothing here.
    ScribeTheme {
        Column(
            modifier = Modifier
                .background(Theme.colors.surface)
        ) {
            ContentItem(
                title = AnnotatedString("Subjective"),
                description = "male",
                false,
                onDescriptionChange = {

                },
                {

                }
            )
            // With false passed in, the divider is drawn, as it would be in read mode.
            CustomDivider(false)

            ContentItem(
                title = AnnotatedString("Objective"),
                description = "male",
                false,
                onDescriptionChange = {

                },
                {

                }
            )
            CustomDivider(false)
            ContentItem(
                title = AnnotatedString("Assessment"),
                description = "male",
                false,
                onDescriptionChange = {

                },
                {

                }
            )

            CustomDivider(false)

            ContentItem(
                title = AnnotatedString("Plan"),
                description = "male",
                false,
                onDescriptionChange = {

                },
                {

                }
            )

            // This repeats the styling of the delete button in Content, with an empty click
            // handler.
            Button(
                onClick = {

                },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .border(1.dp, color = Theme.colors.error, RoundedCornerShape(24.dp)),
                colors = ButtonDefaults
                    .buttonColors(
                        containerColor = Color.Transparent,
                    )
            ) {
                Text(
                    text = DocsAnnotated.deleteDocumentation,
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight(400),
                        color = Theme.colors.error,
                    ),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
