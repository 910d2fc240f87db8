/*
 * Composables that draw the body of a summary's details screen. Content puts a scrollable
 * DynamicContent above a full-width delete button, and event and onSummaryDetailsChange are passed
 * down unchanged. ContentItem draws one section card: a title row with a Clear or Copy action,
 * then a body whose kind depends on edit mode and on whether the section is editable. It keeps a
 * local copy of the description that edits and Clear write first, and it is reset whenever the
 * parent passes a new description. CustomDivider draws a separator only outside edit mode.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.details.templates.content

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.text.trimStart
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribePreview
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.scribe.summary.scribecheck.ScribeCheckManager

/**
 * Lays out the summary content and a delete action, sending deletion to the caller as
 * SummaryEvent.OnDeleteSummary.
 */
@Composable
fun Content(
    modifier: Modifier,
    isEditModeOn: Boolean,
    summary: Map<String, String>,
    templateName: String,
    event: (SummaryEvent) -> Unit,
    onSummaryDetailsChange: (Map<String, String>) -> Unit,
    patientVisitName: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this child all the height the button leaves, so the button stays pinned
        // at the bottom while long content scrolls inside this area.
        DynamicContent(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            patientVisitName,
            isEditModeOn,
            summary,
            templateName,
            event,
            onSummaryDetailsChange
        )
        // remember(event) keeps one onClick lambda across recompositions and only builds a new one
        // when event changes.
        Button(
            onClick = remember(event) { { event(SummaryEvent.OnDeleteSummary) } },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .border(1.dp, Theme.colors.error, RoundedCornerShape(24.dp)),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            content = { Text(stringResource(R.string.delete_summary)) }
        )
    }
}

/**
 * Separator between sections that is only shown when the screen is read-only.
 */
@Composable
fun CustomDivider(isEditModeOn: Boolean) {
    if (!isEditModeOn) {
        // A fixed 1.dp height with a scrim background gives a thin full-width line.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Theme.colors.scrim)
        )
    }
}

/**
 * One section card. isInteractable controls whether the Clear or Copy action appears, and
 * isEditable picks a text field or a tappable box while in edit mode. onTap is only used by that
 * box.
 */
@Composable
fun ContentItem(
    title: AnnotatedString,
    description: String,
    isEditModeOn: Boolean,
    onDescriptionChange: (String) -> Unit,
    event: (SummaryEvent) -> Unit,
    scribeCheckManager: ScribeCheckManager,
    isInteractable: Boolean = true,
    isEditable: Boolean = true,
    onTap: (() -> Unit)? = null
) {
    // Read here during composition so the copy handler can pass the context inside the OnCopy
    // event.
    val localContext: Context = LocalContext.current

    // This remember has no key, so without the effect below it would keep the first description
    // for the life of the composable.
    var editedDescription = remember { mutableStateOf(description) }

    // Re-runs whenever description changes and overwrites local edits with the parent's value.
    // When the parent echoes back the trimmed text from onValueChange, the value is the same, so
    // nothing visibly changes.
    LaunchedEffect(description) { editedDescription.value = description }

    // Scribe Card Container
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(Theme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Puts the title at the start and the action at the end, both aligned to the top.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // AnnotatedString keeps any styled spans in the title. The style here only sets the
            // defaults.
            Text(
                text = title,
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp
                )
            )
            // There is no else branch, so a card with isInteractable false shows only its title in
            // this row.
            when {
                // Clear Button if Edit Mode Is On, Clears Description Text Field
                isEditModeOn && isInteractable -> {
                    // Clear empties the section in edit mode.
                    Text(
                        text = stringResource(R.string.docs_clear),
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .clickable(
                                onClick = remember(onDescriptionChange) {
                                    {
                                        // The local state is set first so the field empties on
                                        // this frame, without waiting for the parent's new
                                        // description to come back.
                                        editedDescription.value = ""
                                        // The parent is told about the empty value too, so the
                                        // cleared text survives the reset by the LaunchedEffect
                                        // above.
                                        onDescriptionChange("")
                                    }
                                }
                            ),
                        style = TextStyle(
                            color = Theme.colors.error,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 20.sp
                        )
                    )
                }
                // Copy Button if Edit Mode Is Off
                !isEditModeOn && isInteractable ->
                    ScribeIcon(
                        icon = ScribeIcons.COPY_ALL,
                        description = "Copy Section",
                        onClick = remember(title, event, description, localContext) {
                            {
                                // Copies plain text: title.text drops the styling spans, and it is
                                // paired with the description parameter, not the local edited
                                // copy.
                                event(
                                    SummaryEvent.OnCopy(
                                        Pair(title.text, description),
                                        localContext
                                    )
                                )
                            }
                        }
                    )
            }
        }

        when {
            // Editable Text Field if Edit Mode Is On
            isEditModeOn ->
                when {
                    // An editable section gets a highlighted text field. A non-editable one gets a
                    // bordered box that sends taps to onTap and does nothing on tap when onTap is
                    // null.
                    isEditable ->
                        scribeCheckManager.HighlightedTextField(
                            modifier = Modifier
                                .padding(top = 10.dp)
                                .fillMaxWidth(),
                            value = editedDescription.value,
                            onValueChange = remember(onDescriptionChange) {
                                { string: String ->
                                    editedDescription.value = string.trimStart()
                                    // Leading whitespace is stripped from both the shown value and
                                    // the reported one. For example, "  Cough" becomes "Cough",
                                    // and a lone space typed into an empty field leaves it empty.
                                    onDescriptionChange(string.trimStart())
                                }
                            },
                            textStyle =
                                TextStyle(
                                    color = Theme.colors.secondary,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    lineHeight = 20.sp
                                )
                        )
                    else ->
                        Box(
                            modifier = Modifier
                                .padding(top = 10.dp)
                                .fillMaxWidth()
                                .border(
                                    1.dp,
                                    Theme.colors.outline,
                                    RoundedCornerShape(4.dp)
                                )
                                .clickable(onClick = remember(onTap) { { onTap?.invoke() } })
                                .padding(12.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Text at the start and a chevron at the end show that tapping leads
                            // somewhere else instead of editing in place.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Shows the local copy, which matches description unless it was
                                // just cleared.
                                Text(
                                    text = editedDescription.value,
                                    style = TextStyle(
                                        color = Theme.colors.secondary,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Normal,
                                        lineHeight = 20.sp
                                    )
                                )
                                // Has no onClick of its own, so taps go to the clickable Box
                                // around it.
                                ScribeIcon(
                                    icon = ScribeIcons.ANGLE_RIGHT,
                                    tint = Theme.colors.secondary,
                                    description = "Select",
                                )
                            }
                        }
                }
            // Non Editable Text if Edit Mode Is Off
            else ->
                scribeCheckManager.HighlightedText(
                    text = editedDescription.value,
                    style =
                        TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 20.sp
                        )
                )
        }
    }
}

/**
 * Design-time preview of the content area in read-only mode, with empty summary data and no-op
 * callbacks.
 */
@PhonePreview
@Composable
private fun SOAPDetailsPagePreview() {
    ScribePreview {
        // Calls DynamicContent directly with fillMaxSize, so the preview has no delete button and
        // no weighted scroll area.
        DynamicContent(
            Modifier.fillMaxSize(),
            "",
            false,
            emptyMap(),
            "",
            {},
            {}
        )
    }
}
