/*
 * Previews VisitListUI with the recording disclaimer shown and an intent handler that does
 * nothing.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
private fun HomePagePreview() {
    val state = HomeState(
        isShowRecordingDisclaimer = true)

    VisitListUI(state = state, onProcessIntent = { })
}
