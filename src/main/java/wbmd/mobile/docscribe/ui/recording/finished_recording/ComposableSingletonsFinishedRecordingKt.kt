/*
 * Holds the composable content for the finished-recording screen: the labels of its
 * generate-summary and back-to-home buttons, and a sample render of FinishedRecordView.
 */
package wbmd.mobile.docscribe.ui.recording.finished_recording

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme

object ComposableSingletonsFinishedRecordingKt {
    internal var `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.docs_generate_summary),
            color = Theme.colors.onSecondary
        )
    }

    internal var `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.docs_back_to_home),
            color = Theme.colors.primary
        )
    }

    /**
     * Renders the view with transcript id 0, a fixed patient name, the default template and an
     * empty trailing lambda.
     */
    internal var `lambda-3`: @Composable () -> Unit = {
        FinishedRecordView(
            state = FinishedRecordingState(0, "Morgan")){ }
    }
}
