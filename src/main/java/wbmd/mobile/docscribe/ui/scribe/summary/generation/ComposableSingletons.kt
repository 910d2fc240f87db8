/*
 * Holds two composable lambdas as fields of one Kotlin object, so each lambda is built once at
 * object initialization and the same instance is handed out on every access. One renders
 * SummaryGenerationView with a fixed in-progress state; the other draws a localized,
 * theme-coloured label meant to run inside a RowScope.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.generation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryPageState
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryStatus

internal object ComposableSingletons {
    // Preview of the view while a summary is being generated
    internal val summaryGenerationViewLambda: @Composable () -> Unit =
        @Composable {
            // isGenerationInProgress and status both signal generation in progress, so the fixed
            // state stays consistent. The empty onEvent drops every event the view emits.
            SummaryGenerationView(
                state =
                    SummaryPageState(
                        isGenerationInProgress = true,
                        promptId = 1,
                        patientName = "Juan",
                        status = SummaryStatus.GENERATION_IN_PROGRESS,
                        errorMessage = null,
                        isPreview = true
                    ),
                onEvent = {}
            )
        }

    // Content of the back-to-home button
    internal val backToHomeLambda: @Composable RowScope.() -> Unit =
        @Composable {
            // FontWeight(500) is medium weight, and the 24.sp line height is 1.5 times the 16.sp
            // font size.
            Text(
                text = stringResource(R.string.docs_back_to_home),
                style =
                    TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        textAlign = TextAlign.Center,
                        color = Theme.colors.primary,
                        lineHeight = 24.sp
                    )
            )
        }
}
