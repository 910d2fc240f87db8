/*
 * Holds composable lambdas for the finished-recording screen as object fields, so each is created
 * once and reused. Two are RowScope button labels taken from string resources and theme colors.
 * The third renders FinishedRecordView with fixed state and an event handler that does nothing.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryTemplate

public object `ComposableSingletons$FinishedRecordingKt` {

	/**
	 * Uses onSecondary, so it reads on a secondary-colored background.
	 */
	internal val `lambda$-1167259194`:
			@Composable
			RowScope.() -> Unit =
		{
			Text(
				text = stringResource(R.string.docs_generate_summary),
				color = Theme.colors.onSecondary
			)
		}

	internal val `lambda$540151215`:
			@Composable
			RowScope.() -> Unit =
		{
			Text(
				text = stringResource(R.string.docs_back_to_home),
				color = Theme.colors.primary
			)
		}

	/**
	 * Uses fixed sample state; because onEvent is empty, interactions dispatch nothing.
	 */
	internal val `lambda$529460823`: @Composable () -> Unit =
		{
			FinishedRecordView(
				state = FinishedRecordingState(
					0,
					"Alberto",
					false,
					SummaryTemplate.defaultTemplate
				), selectedMRN = "30 days", onEvent = {}
			)
		}
}
