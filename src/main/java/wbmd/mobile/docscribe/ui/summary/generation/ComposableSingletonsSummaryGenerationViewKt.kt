/*
 * Supplies two composable lambdas for the summary generation screen. The first is text content for
 * a button in a RowScope, styled with the theme's primary colour at 16sp, weight 500, centred on a
 * 24sp line. The second is a preview that renders SummaryGenerationView with a fixed in-progress
 * page state and an empty callback.
 */
package wbmd.mobile.docscribe.ui.summary.generation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.summary.SummaryPageState
import wbmd.mobile.docscribe.ui.summary.SummaryStatus

/**
 * Each lambda is a field of this one object, so every caller reads the same instance. The preview
 * passes fourteen unnamed constructor arguments, so their order must follow SummaryPageState's
 * parameter order.
 */
object ComposableSingletonsSummaryGenerationViewKt {
    // Content of the "back to home" button
    internal var `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.docs_back_to_home),
            style = TextStyle(
                color = Theme.colors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
    }

    // Preview of the generation view with sample data
    internal var `lambda-2`: @Composable () -> Unit = {
        val summaryPageState = SummaryPageState(
            false,
            true,
            1,
            "Alex",
            null,
            null,
            SummaryStatus.GENERATION_IN_PROGRESS,
            null,
            false,
            null,
            null,
            null,
            null,
            true
        )
        SummaryGenerationView(summaryPageState, {})
    }
}
