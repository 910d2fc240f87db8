/*
 * Sealed events the settings page sends to its view model's processEvent; item taps carry a
 * Context and the tapped pair.
 */
package wbmd.mobile.docscribe.ui.settings

import android.content.Context
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class SettingsEvent: ViewEvent {
    data object OnBack : SettingsEvent()
    class OnPageLoaded(val didAppear: Boolean) : SettingsEvent()
    class ItemClick(val context: Context, val item: Pair<Int, String>): SettingsEvent()
}
