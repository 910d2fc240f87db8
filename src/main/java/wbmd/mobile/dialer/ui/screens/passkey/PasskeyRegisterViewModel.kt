/*
 * Turns passkey screen events into status changes, system settings launches or navigation. The
 * view model owns a private MutableStateFlow that starts at INIT and exposes it read-only, so only
 * this class changes the status the UI collects. Each processEvents call launches its own
 * coroutine in viewModelScope, which is cancelled when the view model is cleared. Status events
 * update the flow. The biometric event resets the flow and opens a settings page through the
 * activity carried by the event. Navigation events go to the navigator inherited from
 * BaseViewModel.
 */
package wbmd.mobile.dialer.ui.screens.passkey

import android.content.Intent
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.dialer.ui.base.BaseViewModel

class PasskeyRegisterViewModel : BaseViewModel() {

    /**
     * Starts at INIT. Updates go through copy, so each one replaces only the status.
     */
    private val _state = MutableStateFlow(PasskeyRegisterState(PasskeyStatus.INIT))
    val state: StateFlow<PasskeyRegisterState> = _state.asStateFlow()

    private val coroutineExceptionHandle = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            _state.update { it.copy(status = PasskeyStatus.FAILURE) }
        }
    }

    /**
     * Returns the launched Job so a caller can wait for or cancel the handling of a single event.
     */
    fun processEvents(event: PasskeyRegisterEvent): Job = viewModelScope.launch {
        when(event) {
            is PasskeyRegisterEvent.SetupPasskey -> {
                // Moves straight to SUCCESS; nothing here waits for a result before the status
                // changes.
                _state.update { it.copy(status = PasskeyStatus.SUCCESS) }
            }
            is PasskeyRegisterEvent.ShowContactList -> {
                _state.update { it.copy(status = PasskeyStatus.SHOW_CONTACT_LIST) }
            }
            is PasskeyRegisterEvent.OpenBiometricSettings -> {
                // Reset state to INIT
                _state.value = PasskeyRegisterState(status = PasskeyStatus.INIT)
                
                // ACTION_BIOMETRIC_ENROLL exists only from API 30 (R), so older devices get the
                // general security settings page instead.
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Android 11+ - Open Biometric Enroll settings
                    Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                        // Asks the enrollment screen for a strong-class biometric.
                        putExtra(
                            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            BIOMETRIC_STRONG
                        )
                    }
                } else {
                    // Below Android 11
                    Intent(Settings.ACTION_SECURITY_SETTINGS)
                }
                
                // Try to resolve the intent
                if (intent.resolveActivity(event.activity.packageManager) != null) {
                    // The intent is started from the event's activity, so no new-task flag is
                    // needed. When nothing resolves the first intent, the top-level settings
                    // screen opens instead.
                    event.activity.startActivity(intent)
                } else {
                    // Fallback to general settings
                    event.activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                }
            }
            is PasskeyRegisterEvent.AddContact -> {
                // The event supplies the destination, so the same call serves both adding and
                // viewing a contact.
                navigator.navigate(destination = event.destination)
            }
            is PasskeyRegisterEvent.ViewContact -> {
                navigator.navigate(destination = event.destination)
            }
            is PasskeyRegisterEvent.OnBackPressed -> navigator.onLeave()
        }
    }

}
