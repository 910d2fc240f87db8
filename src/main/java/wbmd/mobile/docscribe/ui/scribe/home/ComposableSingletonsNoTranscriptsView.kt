package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

/**
 * A composable function that displays the text of the button for recording a test visit.
 *
 * The [NoTranscriptButtonText] composable function shows the record-test-visit text in the
 * theme's primary color.
 */
@Composable
private fun RowScope.NoTranscriptButtonText() {
    // As a RowScope extension, this can only be called inside a Row or a RowScope slot, such as
    // Button content.
    Text(
        text = stringResource(R.string.docs_record_test_visit),
        color = Theme.colors.primary)
}

/**
 * A composable that provides a preview for a button to instruct user how to test the app.
 *
 * It shows the [NoTranscript] composable in its enabled state.
 *
 * This preview is annotated with @Preview to enable it in the Android Studio preview panel.
 */
@Composable
@Preview
private fun NoTranscriptPreview() {
    // isEnabled set to true shows the active state; intents from the preview are dropped.
    NoTranscript(isEnabled = true, onProcessIntent = { })
}
