/*
 * Turns settings screen events into navigation. Each event goes to the base class first; then back
 * exits, page loads do nothing, and item clicks are routed by their integer id.
 */
package wbmd.mobile.docscribe.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.terms.TermsAndConditionNavigation

class SettingsViewModel : BaseViewModel<SettingsEvent>() {
    private val _state = MutableStateFlow(SettingsState())
    /**
     * Exposed read-only, so only this class can replace the state.
     */
    val state: StateFlow<SettingsState> get() = _state



    fun processEvent(event: SettingsEvent) {
        // Base handling runs before the screen-specific branch for every event.
        super.processEvents(event)
        when (event) {
            is SettingsEvent.OnBack -> {
                navigator.navigateOut()
            }
            is SettingsEvent.OnPageLoaded -> {
            }
            is SettingsEvent.ItemClick ->
            {
                onItemClicked(event.context,event.item)
            }
        }
    }

    // Item ids match the entries of the companion's items list
    private fun onItemClicked(context: Context, item: Pair<Int, String>) {
        when(item.first)
        {
            0-> navigator.navigate(TermsAndConditionNavigation)
            // The click's Context is needed to launch an ACTION_VIEW intent outside the navigator.
            // Ids other than 0 and 1 fall through without any action.
            1-> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/public/baa")))

        }
    }

    companion object {
        val items = listOf<Pair<Int, String>>(
            0 to "Terms of Use",
            1 to "BAA"
        )
    }
}
