/*
 * Draws the empty-state screen for when there are no transcripts, as one full-screen column. At
 * the top end is an icon. A weighted middle column centers an illustration, two lines of text and
 * an outlined button. NewTranscriptButton sits at the bottom. Both buttons report through the
 * single onNewTranscript callback: the outlined button always passes true, while
 * NewTranscriptButton's Boolean is forwarded unchanged.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme

@Composable
fun NoTranscript(isTestButtonVisible: Boolean, onNewTranscript: (Boolean) -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .background(Theme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Color.Unspecified draws the drawable in its own colors instead of recoloring it.
        // align(End) places it at the top right, overriding the outer column's Start alignment.
        Icon(
            painter = painterResource(R.drawable.icon_hippa),
            modifier = Modifier
                .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                .align(Alignment.End),
            tint = Color.Unspecified,
            contentDescription = ""
        )
        // weight(1f) gives this column all the height left after the top icon and the bottom
        // button, so Arrangement.Center centers its content in the space between them.
        Column(
            Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.docscribe),
                tint = Color.Unspecified,
                contentDescription = "No visits"
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                ),
                text = stringResource(R.string.docs_your_visits)
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 8.dp)
                    .padding(horizontal = 24.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                ),
                text = stringResource(R.string.docs_tap_to_record)
            )
            // Modifier order matters here: padding comes before border, so the border is drawn
            // 16.dp inside the full width. The 999.dp radius is clamped to half the button's
            // height, which gives fully rounded ends at any height.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .border(1.dp, Theme.colors.primary, shape = RoundedCornerShape(999.dp)),
                onClick = { onNewTranscript(true) },
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                ),
                contentPadding = PaddingValues(0.dp),
            ) {
                noTranscriptsButtonLabel()
            }

        }

        // isTestButtonVisible is used only here. The callback argument is forwarded to
        // onNewTranscript as is.
        NewTranscriptButton(isTestButtonVisible = isTestButtonVisible, onTranscript = { onNewTranscript(it) })
    }
}

/**
 * Renders the empty state inside ScribeTheme for phone-sized previews.
 */
@PhonePreview
@Composable
private fun NoVisitsPreview() {
    ScribeTheme {
        noVisitsPreviewContent()
    }
}

/** The label of the record-test-visit button. */
@Composable
private fun RowScope.noTranscriptsButtonLabel() {
    // Declared on RowScope because Button's content lambda runs in a RowScope, so this label can
    // only be called inside a Row-scoped content block such as that Button.
    Text(
        text = stringResource(R.string.docs_record_test_visit),
        color = Theme.colors.primary
    )
}

@Composable
private fun noVisitsPreviewContent() {
    // Shows the bottom button as visible and ignores clicks, so the preview has no side effects.
    NoTranscript(isTestButtonVisible = true, onNewTranscript = { })
}
