/*
 * Draws a full-screen error page in Compose. An icon, a bold centred title and an optional
 * clickable description are stacked from the top, and an optional action is pinned to the bottom.
 * When an action is given, ConstraintLayout ends the column at the action's top so the two never
 * overlap; otherwise the column reaches the parent's bottom. The description's click callback
 * calls onContactSupport on the delegate, if there is one. A phone preview fills the page from a
 * network error's title, text and icon.
 */
package wbmd.mobile.docscribe.ui.scribe.error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.toIcon
import wbmd.mobile.docscribe.delegates.UIDelegate
import wbmd.mobile.docscribe.extensions.toUIText
import wbmd.mobile.docscribe.extensions.toUITextTitle
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.ClickableAnnotatedText
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons

@Composable
fun FullScreenErrorPage(
    errorTitle: String,
    errorDesc: AnnotatedString? = null,
    errorIcon: ScribeIcons,
    uiDelegate: UIDelegate? = null,
    bottomAction: (@Composable () -> Unit)? = null
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
    ) {

        // actionRef is only placed when bottomAction is non-null. The column checks the same
        // condition before linking to it, so it never links to a reference that has no content.
        val (columnRef, actionRef) = createRefs()

        Column(
            modifier = Modifier
                .padding(start = 32.dp, end = 32.dp)
                .constrainAs(columnRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    // With an action, the column ends at the action's top edge. Because the
                    // arrangement is Top, its content still starts at the screen's top rather than
                    // being pushed down.
                    if (bottomAction != null) {
                        bottom.linkTo(actionRef.top)
                    } else {
                        bottom.linkTo(parent.bottom)
                    }
                    end.linkTo(parent.end)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            ScribeIcon(
                icon = errorIcon,
                description = "Error Icon"
            )

            Text(
                text = errorTitle,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(top = 24.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                color = Theme.colors.secondary,
                textAlign = TextAlign.Center
            )

            // With a null description, nothing is drawn below the title and the delegate is never
            // used.
            errorDesc?.let {
                ClickableAnnotatedText(
                    annotatedString = it,
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(top = 24.dp),
                ) {
                    // A null uiDelegate makes the click do nothing.
                    uiDelegate?.onContactSupport()
                }
            }
        }

        bottomAction?.let {
            Box(
                modifier = Modifier.constrainAs(actionRef) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            ) {
                it()
            }
        }
    }
}

@PhonePreview
@Composable
private fun FullScreenErrorPagePreview2() {
    // No uiDelegate is passed here, so clicking the description in the preview has no effect.
    val transcript = DataError.Network.NonMedicalTranscript(null)
    ScribeTheme {
        FullScreenErrorPage(
            errorTitle = transcript.toUITextTitle.asString(),
            errorDesc = transcript.toUIText.toAnnotatedString(),
            errorIcon = transcript.toIcon,
            bottomAction = {
                Text(text = "Try Again")
            }
        )
    }
}
