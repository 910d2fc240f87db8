/*
 * Shows a modal dialog of numbered steps for reaching the summary on the web. It has a heading,
 * four steps drawn by Pointers, a full-width image between the second and third steps, and a
 * right-aligned close label. Tapping outside the dialog, pressing back and tapping the close label
 * all call onDismiss with true, so the caller cannot tell which one happened. Pointers draws one
 * step as a number label beside its annotated text.
 */
package wbmd.mobile.docscribe.ui.summary.dialogs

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
import androidx.compose.runtime.remember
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
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme

/**
 * Both dismissal paths pass true, so the Boolean never varies here and the caller decides what
 * dismissal does.
 */
@Composable
fun SummaryDisclaimerDialog(
    onDismiss: (Boolean) -> Unit
) {
    // remember keyed on onDismiss keeps the same wrapper lambda across recompositions until a
    // different onDismiss arrives, so Dialog gets a stable callback.
    Dialog(onDismissRequest = remember(onDismiss) { { onDismiss(true) } } ) {
        Surface(
            shape = RoundedCornerShape(16.dp)
        ) {
            Box(contentAlignment = Alignment.Center) {
                // Only top padding is set here because each child applies its own inset: 24 dp for
                // text rows, 22 dp for the image and 36 dp at the end of the close label.
                Column(
                    modifier = Modifier.padding(top = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.docs_disclaimer_how_to_access),
                        modifier = Modifier.padding(horizontal = 24.dp),
                        style =
                            TextStyle(color = Theme.colors.secondary, fontSize = 24.sp)
                    )

                    // Step numbers come from string resources rather than being counted, so the
                    // order shown depends on which resource each call passes.
                    Pointers(
                        pointer = stringResource(R.string.docs_disclaimer_pointer_1),
                        text = buildAnnotatedString {
                            append(stringResource(R.string.docs_disclaimer_login))
                        },
                    )

                    Pointers(
                        pointer = stringResource(R.string.docs_disclaimer_pointer_2),
                        text = buildAnnotatedString {
                            append(stringResource(R.string.docs_disclaimer_find))
                            // The newline puts the bold text on its own line under the find
                            // instruction; it is styled text only and has no click handler.
                            append('\n')
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(stringResource(id = R.string.docs_disclaimer_about_url))
                            }
                        },
                    )
                    // FillWidth scales the drawable to the column width minus 22 dp on each side
                    // and keeps its aspect ratio, so its height grows with the screen width.
                    Image(
                        painter = painterResource(R.drawable.scribe_web),
                        contentDescription = "Scribe Web",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 22.dp, top = 16.dp, end = 22.dp),
                        contentScale = ContentScale.FillWidth
                    )
                    Pointers(
                        pointer = stringResource(R.string.docs_disclaimer_pointer_3),
                        text = buildAnnotatedString {
                            append(stringResource(R.string.docs_disclaimer_follow))
                        },
                    )
                    Pointers(
                        pointer = stringResource(R.string.docs_disclaimer_pointer_4),
                        text = buildAnnotatedString {
                            append(stringResource(R.string.docs_disclaimer_redirect))
                        }
                    )

                    // The modifiers run from outside in, so clickable comes after both paddings.
                    // The tap target is the text's inner box, excluding the 34 dp above and below
                    // and the 36 dp at the end.
                    Text(
                        text = stringResource(R.string.docs_close),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 34.dp)
                            .padding(end = 36.dp)
                            .clickable(
                                onClick = remember(onDismiss) { { onDismiss(true) } }
                            ),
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

@Composable
fun Pointers(
    pointer: String,
    text: AnnotatedString
) {
    // The two paddings stack, giving 24 dp on each side and 16 dp above each step to separate it
    // from the one before.
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A pointer of "1" shows as "1. ". Keeping the number in its own Text makes wrapped lines
        // of the second Text line up after the number instead of under it.
        Text(
            text = "$pointer. ",
            color = Theme.colors.secondary,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        Text(
            text = text,
            color = Theme.colors.secondary,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
    }
}
