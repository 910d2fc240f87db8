/*
 * Renders a full-screen error page: an icon, a bold centered title and an optional clickable
 * description stacked in a column, with an optional composable pinned to the bottom. A
 * ConstraintLayout places the column between the screen top and either the bottom action's top
 * edge or the screen bottom, so the two never overlap. The description's click callback goes to
 * the delegate's onContactSupport. A phone preview fills the page from a network error's title,
 * text and icon.
 */
package wbmd.mobile.docscribe.ui.error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.OutlinedButton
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
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.toIcon
import wbmd.mobile.docscribe.delegates.UIDelegate
import wbmd.mobile.docscribe.extensions.toUIText
import wbmd.mobile.docscribe.extensions.toUITextTitle
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.commons.ClickableAnnotatedText
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun FullScreenErrorPage(
    errorTitle: String,
    errorDesc: AnnotatedString? = null,
    errorIcon: ScribeIcons,
    uiDelegate: UIDelegate? = null,
    bottomAction: (@Composable () -> Unit)? = null
){
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(Theme.colors.background)
    ){
        // Both refs are always created, but bottomActionRef is only constrained and linked to when
        // bottomAction is non-null, so the null checks in the column's constraints and below must
        // stay in step.
        val (scribeErrorRef, bottomActionRef) = createRefs()
        Column(
            modifier = Modifier
                .padding(
                    start = 32.dp,
                    end = 32.dp
                )
                .constrainAs(scribeErrorRef) {
                    // With top and bottom both anchored, ConstraintLayout centers the column
                    // vertically in the space between them, and start/end center it horizontally.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    // Sit above the bottom action when one is shown
                    bottom.linkTo(if (bottomAction != null) bottomActionRef.top else parent.bottom)
                    end.linkTo(parent.end)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ScribeIcon(
                scribeIcon = errorIcon,
                contentDescription = "Error Icon"
            )
            Text(
                modifier = Modifier.wrapContentWidth()
                    .padding(top = 24.dp),
                text = errorTitle,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                color = Theme.colors.secondary,
                textAlign = TextAlign.Center,
            )
            // A null description leaves no text and no extra 24dp gap under the title.
            if (errorDesc != null) {
                // With no uiDelegate the click callback does nothing.
                ClickableAnnotatedText(modifier = Modifier.wrapContentWidth()
                    .padding(top = 24.dp),
                    annotatedString = errorDesc
                ){ uiDelegate?.onContactSupport() }
            }
        }
        if (bottomAction != null) {
            // The box hugs the screen bottom and is centered horizontally, and its top edge is the
            // column's lower anchor.
            Box(modifier = Modifier.constrainAs(bottomActionRef) {
                this.bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }) { bottomAction() }
        }
    }
}

@PhonePreview
@Composable
private fun FullScreenErrorPagePreview2(){
    // No delegate is passed in the preview, so clicking the description there has no effect.
    val error = DataError.Network.NonMedicalTranscript(null)
    ScribeTheme{
        FullScreenErrorPage(
            errorTitle = error.toUITextTitle.asString(),
            errorDesc = error.toUIText.toAnnotatedString(),
            errorIcon = error.toIcon,
            bottomAction = {
                OutlinedButton(onClick = { }) {
                    ScribeIcon(ScribeIcons.BackArrowIcon)
                }
            }
        )
    }
}
