/*
 * Compose screen for the case where there are no transcripts to import. It stacks an inactivity
 * icon, a bold centered headline and a clickable styled line inside a scrollable, theme-colored
 * column. Taps on the clickable line go straight to the caller's onScribeClicked callback. A
 * private preview renders the screen inside ScribeTheme with an empty callback.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.ClickableAnnotatedText
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons

@Composable
fun DxImportFRomScribeNoTranscripts(
    onScribeClicked: () -> Unit
) {

    // Wraps a single string resource so it can be turned into an AnnotatedString for
    // ClickableAnnotatedText further down.
    val scribe = UIText.MultipleStringResources(
        listOf(
            R.string.dx_no_transcripts_part2
        )
    )
    // This conversion is not wrapped in remember, so it runs again on every recomposition of this
    // composable.
    val transcriptionStyledText: AnnotatedString = scribe.toAnnotatedString()

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(Theme.colors.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Paired with the 0.6 spacer at the bottom, so the free height is split 0.4 above and 0.6
        // below the content.
        Spacer(Modifier.weight(0.4f))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = 0.dp,
                    horizontal = 24.dp
                )
        ) {
            ScribeIcon(ScribeIcons.INACTIVITY)
            // Only the headline uses the first string resource; the second one appears separately
            // below as the clickable line.
            Text(
                stringResource(R.string.dx_no_transcripts_part1),
                modifier = Modifier
                    .padding(top = 24.dp),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = Theme.colors.secondary,
                    textAlign = TextAlign.Center,
                )
            )
            // The lambda just forwards to onScribeClicked, so any click that
            // ClickableAnnotatedText reports reaches the caller.
            ClickableAnnotatedText(
                transcriptionStyledText,
                Modifier.padding(top = 24.dp),
                {
                    onScribeClicked()
                }
            )
        }
        Spacer(Modifier.weight(0.6f))
    }
}


/**
 * Passes a no-op lambda, so taps on the clickable line do nothing in the preview.
 */
@PhonePreview
@Composable
private fun DXNoTranscriptsPreview() {
    ScribeTheme {
        DxImportFRomScribeNoTranscripts(
            {

            }
        )
    }
}
