package wbmd.mobile.eed.core.provider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.EEDViewListener
import wbmd.mobile.eed.core.FFQListActionOutput
import wbmd.mobile.eed.models.EEDScrollEvent
import wbmd.mobile.eed.models.FFQItem
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.nativeCard.FFQListColor
import wbmd.mobile.eed.theme.nativeCard.QuizNativeTheme
import wbmd.mobile.eed.ui.ffqList.FFQListView

/**
 * Provides the FFQ list page and reports its actions to the listener.
 * @param listener receives the Action Output of the page
 * @param colorPallet the color pallet for the theme, if it is `null` then the default color will be applied
 */
@Composable
fun ProvideFFQListPage(
	listener: EEDViewListener<FFQListActionOutput>,
	colorPallet: EEDColorPallet<FFQListColor>? = null
) {
	QuizNativeTheme(colorPallet) {
		// The Unit key never changes, so LoadedView is reported once when the page enters
		// composition, not on every recomposition.
		LaunchedEffect(Unit) {
			listener.onAction(ActionInput.NONE, FFQListActionOutput.LoadedView)
		}
		// Taps and scroll events are forwarded to the listener as they happen, tagged TAP and
		// SCROLL respectively.
		FFQListView(
			{ ffqItem: FFQItem ->
				listener.onAction(ActionInput.TAP, FFQListActionOutput.OpenFFQItem(ffqItem))
			},
			{ scrollEvent: EEDScrollEvent ->
				listener.onAction(ActionInput.SCROLL, FFQListActionOutput.OnScrollEvent(scrollEvent))
			})
	}
}
