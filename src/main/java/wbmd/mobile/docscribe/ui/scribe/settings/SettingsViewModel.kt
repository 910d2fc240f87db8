/*
 * Drives the settings screen: every event passed to processEvent goes to the base class first,
 * then builds the menu, opens a menu target or starts a biometric prompt. The menu depends on
 * isExported, so setIsExported stores the flag and rebuilds the list itself. Each menu item is a
 * pair whose Int key is what onItemClicked switches on, so the keys in OnPageLoaded and the
 * branches there must stay in step. The view model is its own BiometricAuthCallback: prompt
 * results arrive through the three overrides and are published on biometricState, which starts at
 * Init.
 */
package wbmd.mobile.docscribe.ui.scribe.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.passkey.helper.BiometricAuthCallback
import wbmd.mobile.docscribe.ui.passkey.helper.BiometricHelper
import wbmd.mobile.docscribe.ui.scribe.terms.TermsAndConditionNavigation
import wbmd.mobile.docscribe.ui.scribe.tutorial.TutorialNavigation

class SettingsViewModel : ScribeBaseViewModel<SettingsEvent>(), BiometricAuthCallback {

    /**
     * Starts empty; items appear only after an OnPageLoaded event builds them.
     */
    private val _state = MutableStateFlow(SettingsState(emptyList()))
    val state: StateFlow<SettingsState> get() = _state

    private val _biometricState = MutableStateFlow(BiometricState(status = BiometricCallbackState.Init))
    val biometricState: StateFlow<BiometricState> get() = _biometricState

    /**
     * Read only when OnPageLoaded builds the list, so changing it alone does not change the menu.
     */
    private var isExported = false

    fun setIsExported(isExported: Boolean) {
        this.isExported = isExported
        // Rebuilds the menu at once so the new flag shows; without this the list keeps its old
        // items.
        processEvent(SettingsEvent.OnPageLoaded(false))
    }

    fun processEvent(event: SettingsEvent) {
        // The base class sees each event before the branches below act on it.
        super.processEvents(event)
        when (event) {
            is SettingsEvent.ItemClick -> onItemClicked(event.context, event.item)
            SettingsEvent.OnBack -> navigator.navigateOut()
            is SettingsEvent.OnPageLoaded -> {
                // Keys: 0 = terms of use, 1 = BAA, 2 = how it works
                val menuItems = if (isExported) listOf(
                    2 to "How it Works",
                    0 to "Terms of Use",
                    1 to "BAA"
                ) else listOf(
                    0 to "Terms of Use",
                    1 to "BAA"
                )
                // Example: with isExported true the menu has three items, with "How it Works"
                // first; with it false, only the two legal items.
                _state.value = SettingsState(items = menuItems)
            }

            is SettingsEvent.OnResetOkClick -> {
                // A new helper is built on each reset click, with this view model as the callback,
                // so the outcome lands in biometricState.
                val biometricHelper = BiometricHelper(
                    activity = event.context,
                    biometricAuthCallback = this
                )
                biometricHelper.showBiometricPrompt()
            }
        }
    }

    private fun onItemClicked(
        context: Context,
        item: Pair<Int, String>,
    ) {
        // Keys match those built in OnPageLoaded; any other key falls through to the empty else
        // and does nothing.
        when (item.first) {
            0 -> {
                navigator.navigate(TermsAndConditionNavigation)
            }

            1 -> {
                // Opens the document outside the app through an ACTION_VIEW intent, so it needs a
                // Context that can start activities.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://legal.example/public/baa")
                    )
                )
            }

            2 -> {
                navigator.navigate(TutorialNavigation(tutorialDone = "true"))
            }

            else -> {}
        }
    }

    /**
     * Each callback replaces the whole state, so collectors see only the latest outcome.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        _biometricState.value =
            BiometricState(status = BiometricCallbackState.AuthenticationSucceeded(result))
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        _biometricState.value =
            BiometricState(status = BiometricCallbackState.AuthenticationError(errorCode, errString))
    }

    override fun onAuthenticationFailed() {
        _biometricState.value = BiometricState(status = BiometricCallbackState.AuthenticationFailed)
    }
}
