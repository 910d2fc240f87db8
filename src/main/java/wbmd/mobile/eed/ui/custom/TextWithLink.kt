/*
 * Draws a full-width clickable paragraph where the first occurrence of linkText gets its own style
 * and tap action, separate from the text before it. One AnnotatedString holds both style spans and
 * two tagged string annotations. The click handler looks up the tapped character offset by tag to
 * decide which callback runs.
 */
package wbmd.mobile.eed.ui.custom

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp

import wbmd.mobile.eed.extensions.PhonePreview

@Composable
fun TextWithLink(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Black,
    textStyle: SpanStyle,
    linkText: String,
    linkColor: Color = Color.Blue,
    linkStyle: SpanStyle,
    onDefaultAction: () -> Unit,
    onClickAction: () -> Unit
) {

    // Precondition: linkText must occur in text, or indexOf gives -1 and the ranges below are
    // invalid. Only the first occurrence is linked.
    val linkIndex:Int = text.indexOf(linkText)

    // Despite its name, this is the exclusive end index of the link. For "Some tex Click Here",
    // linkIndex is 9 and this is 19.
    val linkLength = linkIndex + linkText.length
    val annotatedText: AnnotatedString = buildAnnotatedString {
        append(text)
        // Only the prefix gets textStyle. Characters after the link get neither a style nor an
        // annotation.
        addStyle(textStyle.copy(textColor), 0, linkIndex)
        addStyle(linkStyle.copy(linkColor), linkIndex, linkLength)
        // The annotation's item is the whole text, which the tap check below compares against.
        addStringAnnotation("NotLinkText", text, 0, linkIndex)
        addStringAnnotation("ClickableLink", linkText, linkIndex, linkLength)
    }
    ClickableText(
        modifier = modifier.fillMaxWidth(),
        text = annotatedText,
        style = TextStyle(fontSize = 18.sp),
        onClick = remember(annotatedText, text, onDefaultAction, linkText, onClickAction) {
            { offset ->
                annotatedText.getStringAnnotations("NotLinkText", offset, offset)
                    .firstOrNull()
                    ?.let {
                        // A tap after the link matches no annotation, so nothing fires.
                        if(it.item == text) {
                            onDefaultAction()
                        }
                    }
                // Both lookups always run, but the two ranges do not overlap, so at most one
                // callback fires per tap.
                annotatedText.getStringAnnotations("ClickableLink", offset, offset)
                    .firstOrNull()
                    ?.let {
                        if(it.item == linkText) {
                            onClickAction()
                        }
                    }
            }
        }
    )
}

@PhonePreview
@Composable
private fun TextWithLinkPreview() {
    TextWithLink(
        text = "Some tex Click Here",
        textStyle = SpanStyle(color = Color.White),
        linkText = "Click Here",
        linkStyle = SpanStyle(color = Color.Blue),
        onDefaultAction = remember { {} },
        onClickAction = remember { {} }
    )
}
