/*
 * Lists the user actions the settings screen reports: page appearance, a tapped item with its
 * context, confirming a reset, and going back.
 */
package wbmd.mobile.docscribe.ui.scribe.settings

import android.content.Context
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class SettingsEvent: ViewEvent {
    class OnPageLoaded(val didAppear: Boolean) : SettingsEvent()
    class ItemClick(val context: Context, val item: Pair<Int, String>): SettingsEvent()
    class OnResetOkClick(val context: Context): SettingsEvent()
    data object OnBack : SettingsEvent()
}
