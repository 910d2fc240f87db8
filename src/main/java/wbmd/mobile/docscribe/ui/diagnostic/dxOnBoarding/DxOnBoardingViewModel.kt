/*
 * Handles the onboarding screen's events: a page-load event goes to onAppear, and the get-started
 * event opens passkey authentication and records in preferences that onboarding is done.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import wbmd.mobile.docscribe.config.DxPrefs
import wbmd.mobile.docscribe.navigation.DxDestination
import wbmd.mobile.docscribe.ui.base.DXModalBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent

class DxOnBoardingViewModel(val dxPrefs: DxPrefs) : DXModalBaseViewModel<ViewEvent>() {
    override fun processEvents(event: ViewEvent) {
        // The base class sees every event before the cases below.
        super.processEvents(event)
        when (event) {
            is ViewEvent.OnPageLoaded -> onAppear(event.didLoaded)
            is DxOnBoardingEvent.OnGetStartedClicked -> {
                viewModelScope.launch {
                    navigator.navigate(DxDestination.PasskeyAuthenticateScreen(false))
                }
                // This runs as soon as the launch call returns, without waiting for navigation to
                // finish.
                dxPrefs.onBoardingDone = true
            }
            else -> {}
        }
    }

    override fun onAppear(didLoaded: Boolean) {
        super.onAppear(didLoaded)
    }
}
