/*
 * Turns TnCEvents from the terms screen into navigation, saved preferences and checkbox state. The
 * state flow starts from scribePrefs.termsAndConditionsDone and is reloaded from it on every
 * OnPageLoaded. OnCheck only changes in-memory state; acceptance is saved only when Continue
 * arrives with a checked box, which then replaces this screen with a passkey route.
 * setReadOnlyState forces both flags true without writing preferences.
 */
package wbmd.mobile.docscribe.ui.scribe.terms

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.navigation.NavigationRoute
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateNavigation
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterNavigation
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper

class TermsAndConditionViewModel(
    val scribePrefs: ScribePrefs,
    private val analyticsDelegate: AnalyticsDelegate?
) : ScribeBaseViewModel<TnCEvents>(false) {
    /**
     * Both flags are seeded from the stored acceptance, so a user who already accepted sees the
     * box ticked and marked as already checked.
     */
    private val _tncState: MutableStateFlow<TnCState> = MutableStateFlow(
        TnCState(
            isChecked = scribePrefs.termsAndConditionsDone,
            isAlreadyChecked = scribePrefs.termsAndConditionsDone
        )
    )
    val tncState: StateFlow<TnCState> = _tncState

    override fun processEvents(event: TnCEvents) {
        // The base class handling runs before the screen-specific branch below.
        super.processEvents(event)
        when (event) {
            is TnCEvents.OnBackClicked -> {
                navigator.navigateOut()
            }

            is TnCEvents.Cancel -> {
                navigator.navigateOut()
            }

            is TnCEvents.Continue -> {
                // Continue with an unchecked box does nothing: nothing is saved and there is no
                // navigation.
                if (event.isChecked) {
                    // Acceptance is saved before navigating, so it is stored before this screen is
                    // removed.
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
                // The analytics event is sent only when didAppear is true, but the reload below
                // runs either way and overwrites any unsaved OnCheck change with stored values.
                if (event.didAppear) analyticsDelegate?.sendSolraRenEvent(AnalyticsEvent.TERMS_OF_USE)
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
        val navigationRoute: NavigationRoute =
            if (PasskeyHelper.isPasskeyRegistered() == 0)
                PasskeyRegisterNavigation else PasskeyAuthenticateNavigation(false)
        navigator.navigate(navRoute = navigationRoute, removeCurrent = true)
    }

    /**
     * Only the flow changes, so a later OnPageLoaded reloads scribePrefs and can reset both flags
     * to false.
     */
    fun setReadOnlyState() {
        _tncState.update { it.copy(isChecked = true, isAlreadyChecked = true) }
    }
}
