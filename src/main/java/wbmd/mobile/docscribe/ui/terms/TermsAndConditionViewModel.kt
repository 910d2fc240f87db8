/*
 * Drives the terms screen: UI events arrive in processEvents, which either updates a checkbox
 * state flow or navigates. Acceptance is stored in ScribePrefs only when Continue arrives with the
 * box checked. After that the user is sent to passkey registration or authentication. The state is
 * seeded from the stored flag and seeded again on each page load.
 */
package wbmd.mobile.docscribe.ui.terms

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateNavigation
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterNavigation
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper

class TermsAndConditionViewModel(val scribePrefs: ScribePrefs) :
    BaseViewModel<TnCEvents>(false) {
    /**
     * Both flags start from the stored acceptance, so a returning user sees the box already
     * ticked.
     */
    private val _tncState: MutableStateFlow<TnCState> = MutableStateFlow(
        TnCState(scribePrefs.termsAndConditionsDone, scribePrefs.termsAndConditionsDone)
    )
    val tncState: StateFlow<TnCState> = _tncState

    override fun processEvents(event: TnCEvents) {
        super.processEvents(event)
        when (event) {
            is TnCEvents.OnBackClicked -> {
                navigator.navigateOut()
            }

            is TnCEvents.Cancel -> {
                navigator.navigateOut()
            }

            is TnCEvents.Continue -> {
                // An unchecked Continue does nothing: no flag is stored and no navigation happens.
                if (event.isChecked) {
                    scribePrefs.termsAndConditionsDone = true
                    goToPasskey()
                }

            }

            is TnCEvents.OnCheck -> {
                _tncState.update {
                    it.copy(
                        isChecked = event.isChecked
                    )
                }
            }

            is TnCEvents.OnPageLoaded -> {
                _tncState.update {
                    it.copy(
                        isChecked = scribePrefs.termsAndConditionsDone,
                        isAlreadyChecked = scribePrefs.termsAndConditionsDone
                    )
                }
            }
        }
    }

    private fun goToPasskey() {
        // A zero result from isPasskeyRegistered routes to registration; any other value goes to
        // authentication with false.
        if (PasskeyHelper.isPasskeyRegistered() == 0) {
            // go to register passkey
            navigator.navigate(PasskeyRegisterNavigation, true)
        } else {
            //goto authenticate Passkey
            navigator.navigate(PasskeyAuthenticateNavigation(false), true)
        }

    }
}
