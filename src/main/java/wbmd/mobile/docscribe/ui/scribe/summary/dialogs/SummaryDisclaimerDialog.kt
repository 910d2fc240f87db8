/*
 * Shows a modal dialog that explains, in four numbered steps, how to reach the summary elsewhere.
 * It has a title, the steps drawn by Pointers, an image between steps two and three, and a close
 * text at the bottom. All visible text comes from string resources, so wording changes go through
 * R.string rather than this code. Both ways of leaving the dialog call the same callback with the
 * same argument.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

/**
 * Both dismissal paths pass true to onDismiss, so the Boolean never tells the caller which path
 * was taken.
 */
@Composable
fun SummaryDisclaimerDialog(
    onDismiss: (Boolean) -> Unit
) {
    // Back press or a tap outside the dialog lands here. The dialog stays on screen while it is
    // composed, so the caller must stop composing it when onDismiss runs.
    Dialog(onDismissRequest = { onDismiss(true) }) {
        Surface(shape = RoundedCornerShape(16.dp)) {
            Box(contentAlignment = Alignment.Center) {
                // Only top padding is set here. Each child adds its own horizontal inset: 24dp for
                // the text and 22dp for the image, and the close text fills the full width.
                Column(
                    modifier = Modifier
                        .padding(top = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.docs_disclaimer_how_to_access),
                        modifier = Modifier.padding(horizontal = 24.dp),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 24.sp
                        )
                    )

                    // The step label comes from a resource rather than being hard-coded. Pointers
                    // adds the trailing period and space.
                    val pointer1 = stringResource(R.string.docs_disclaimer_pointer_1)
                    // A single append with no style gives plain text. It is still built as an
                    // AnnotatedString to match the parameter type of Pointers.
                    val text1 = buildAnnotatedString {
                        append(stringResource(R.string.docs_disclaimer_login))
                    }

                    Pointers(
                        pointer = pointer1,
                        text = text1,
                    )

                    val pointer2 = stringResource(R.string.docs_disclaimer_pointer_2)
                    val text2 = buildAnnotatedString {
                        append(stringResource(R.string.docs_disclaimer_find))
                        // The line break moves the bold part onto its own line inside the same
                        // Text, so it keeps the step's indent.
                        append("\n")

                        // Bold applies only to what is appended inside this block, not to the text
                        // before the break.
                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append(stringResource(R.string.docs_disclaimer_about_url))
                        }
                    }

                    Pointers(
                        pointer = pointer2,
                        text = text2,
                    )

                    // FillWidth scales the image to the padded width and lets its height follow
                    // the image's aspect ratio.
                    Image(
                        painter = painterResource(id = R.drawable.scribe_web),
                        contentDescription = "Scribe Web",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 22.dp, top = 16.dp, end = 22.dp),
                        contentScale = ContentScale.FillWidth
                    )

                    val pointer3 = stringResource(R.string.docs_disclaimer_pointer_3)
                    val text3 = buildAnnotatedString {
                        append(stringResource(R.string.docs_disclaimer_follow))
                    }

                    Pointers(
                        pointer = pointer3,
                        text = text3
                    )

                    val pointer4 = stringResource(R.string.docs_disclaimer_pointer_4)
                    val text4 = buildAnnotatedString {
                        append(stringResource(R.string.docs_disclaimer_redirect))
                    }

                    Pointers(
                        pointer = pointer4,
                        text = text4
                    )

                    // clickable comes after both paddings in the chain. Taps inside the 34dp
                    // vertical margins and the 36dp end margin are therefore outside the click
                    // area.
                    Text(
                        text = stringResource(R.string.docs_close),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 34.dp)
                            .padding(end = 36.dp)
                            .clickable(onClick = { onDismiss(true) }),
                        color = Theme.colors.primary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End
                    )
                }
            }
        }
    }
}

/**
 * Draws one step as a row: the label with its punctuation, then the step text beside it.
 */
@Composable
fun Pointers(
    pointer: String,
    text: AnnotatedString
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A label of "1" renders as "1. ". Keeping the label in its own Text means wrapped lines
        // of the step text line up under the text, not under the number.
        Text(
            text = "$pointer. ",
            color = Theme.colors.secondary,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        // This uses the same font size and line height as the label, with Top alignment, so the
        // label sits level with the first line of the text.
        Text(
            text = text,
            color = Theme.colors.secondary,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
    }
}
