/*
 * Keeps the dx navigation flow's route arguments, parsed once from the SavedStateHandle when the
 * view model is built, and forwards each OnPageLoaded event's didLoaded flag to onAppear, while
 * other events get only the base handling.
 */
package wbmd.mobile.docscribe.navigation

import androidx.lifecycle.SavedStateHandle
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent

class DxNavigationViewModel(
    val savedStateHandle: SavedStateHandle
) : BaseViewModel<ViewEvent>() {
    val route = DxNavigationRoute(savedStateHandle)

    override fun processEvents(event: ViewEvent) {
        // The base handler runs before the page-load branch.
        super.processEvents(event)
        when (event) {
            is ViewEvent.OnPageLoaded -> {
                onAppear(event.didLoaded)
            }

            else -> {
            }
        }
    }

    override fun onAppear(didAppear: Boolean) {
        super.onAppear(didAppear)
    }

    /** The flow has left composition: the counterpart of the OnPageLoaded(true) sent on entry. */
    fun destroy() {
        onAppear(false)
    }
}
