/*
 * Drives a passkey sign-in screen: it keeps one status in a state flow for the UI and turns UI
 * events either into navigation or into a passkey authentication attempt. An authenticate event
 * first checks that biometrics are enrolled. It then sets the status to LOADING and launches a
 * coroutine that passes the profile email and four string resources to the passkey manager. The
 * result callback checks the login response, sets the status to SUCCESS, FAILURE or USER_CANCEL,
 * and reports problems to Firebase with a prefix chosen by whether the screen was opened from
 * inactivity. The NavigateTo event then picks the next screen from the permission and download
 * flags.
 */
package wbmd.mobile.docscribe.ui.passkey

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.welrafen.registration.R
import com.welrafen.registration.passkey.PassKeyResult
import com.welrafen.registration.passkey.PasskeyErrorConstant
import com.welrafen.registration.passkey.PasskeyFeatureStatus
import com.welrafen.registration.passkey.PasskeyManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.delegates.FirebaseDelegate
import wbmd.mobile.docscribe.delegates.PasskeyResponseDelegate
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.inactivity.InactivityNavigation
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper
import wbmd.mobile.docscribe.ui.permission.PermissionNavigation
import wbmd.mobile.docscribe.ui.scribe.download.DownloadNavigation
import wbmd.mobile.docscribe.ui.scribe.home.HomeNavigation
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

class PasskeyAuthenticateViewModel(
    val savedStateHandle: SavedStateHandle,
    val analyticsDelegate: AnalyticsDelegate,
    val passkeyResponseDelegate: PasskeyResponseDelegate,
    private val firebaseDelegate: FirebaseDelegate
) : ScribeBaseViewModel<PasskeyAuthenticateEvents>(false) {

    /**
     * The status starts at INIT, and each navigation branch below puts it back to INIT before
     * leaving, so a later visit starts from the initial status.
     */
    private val _state = MutableStateFlow(PasskeyAuthenticateState(PasskeyStatus.INIT))
    val state: StateFlow<PasskeyAuthenticateState> = _state.asStateFlow()

    /**
     * Built from the saved navigation arguments; its fromInactivity flag changes where the home
     * and cancel paths go and which prefix error logs get.
     */
    val route = PasskeyAuthenticateNavigation(savedStateHandle)

    /**
     * Any exception that escapes the authentication coroutine prints its trace and sets FAILURE,
     * so the UI does not stay in LOADING.
     */
    private val coroutineExceptionHandle = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        _state.update {
            it.copy(
                status = PasskeyStatus.FAILURE
            )
        }
    }

    override fun processEvents(event: PasskeyAuthenticateEvents) {
        // The base class handles the event first; the branches below only add this screen's
        // behaviour.
        super.processEvents(event)
        when (event) {
            is PasskeyAuthenticateEvents.OnGoToHome -> this.navigator.navigateOutToScribe()
            is PasskeyAuthenticateEvents.Cancel -> navigator.navigateOut()
            is PasskeyAuthenticateEvents.HomeScreen -> {
                _state.update {
                    it.copy(
                        status = PasskeyStatus.INIT
                    )
                }
                // When opened from inactivity, the home event only pops this screen instead of
                // pushing the home destination and clearing the back stack.
                if (route.fromInactivity) navigator.navigateOut()
                else navigator.navigate(HomeNavigation, true)
            }

            is PasskeyAuthenticateEvents.PermissionScreen -> {
                _state.update { it.copy(status = PasskeyStatus.INIT) }
                navigator.navigate(PermissionNavigation, true)
            }

            is PasskeyAuthenticateEvents.DownloadingScreen -> {
                _state.update {
                    it.copy(
                        status = PasskeyStatus.INIT
                    )
                }
                navigator.navigate(DownloadNavigation, true)
            }

            is PasskeyAuthenticateEvents.OpenBiometricSettings -> {
                // This replaces the whole state object with a fresh INIT state rather than copying
                // only the status.
                _state.value = PasskeyAuthenticateState(PasskeyStatus.INIT)
                PasskeyHelper.openBiometricSettings(event.activity)
            }

            is PasskeyAuthenticateEvents.AuthenticatePasskey -> {
                val manager = PasskeyManager(event.activity)
                val availableStatus = manager.checkFeatureAvailable();
                // With no biometrics enrolled, no request is made and the UI is sent to the
                // settings prompt; every other availability value carries on to authentication.
                if (availableStatus == PasskeyFeatureStatus.NONE_ENROLLED) {
                    logFirebaseError("No biometrics enrolled on device")
                    _state.value =
                        PasskeyAuthenticateState(PasskeyStatus.BIOMETRIC_SETTINGS)
                    return
                }

                _state.value = PasskeyAuthenticateState(PasskeyStatus.LOADING)

                // The four resources are read from the activity before the coroutine starts, and
                // all four are passed to the manager in this order.
                val channel = event.activity.getString(R.string.wbmd_reg_channel)
                val workflow = event.activity.getString(R.string.wbmd_reg_workflow)
                val client = event.activity.getString(R.string.wbmd_reg_client)
                val scode = event.activity.getString(R.string.wbmd_reg_scode)

                viewModelScope.launch(coroutineExceptionHandle) {
                    // When no profile is stored, an empty string is sent as the email.
                    PasskeyManager(event.activity).authenticatePasskey(
                        SessionManager.getProfile()?.email ?: "",
                        channel,
                        workflow,
                        client,
                        scode
                    ) { passKeyResult ->
                        if (passKeyResult is PassKeyResult.Success<*>) {
                            try {
                                // If the data is not a LoginUserResponse, this cast throws, and
                                // the catch block below turns that into FAILURE.
                                val response = passKeyResult.data as LoginUserResponse
                                if (response.response == null) {
                                    _state.update {
                                        it.copy(
                                            status = PasskeyStatus.FAILURE
                                        )
                                    }
                                    logFirebaseError("Empty login response")
                                    return@authenticatePasskey
                                }

                                // A missing or empty JWT stops here.
                                if (response.response?.scribeJWT.isNullOrEmpty()) {
                                    _state.update {
                                        it.copy(
                                            status = PasskeyStatus.FAILURE
                                        )
                                    }
                                    logFirebaseError("Empty Scribe JWT")
                                    return@authenticatePasskey
                                }

                                // The session must already hold a value under SCRIBE_JWT at this
                                // point; the delegate's success handler runs only after this
                                // check.
                                if (SessionManager.get(SessionKey.SCRIBE_JWT) == null) {
                                    _state.update {
                                        it.copy(
                                            status = PasskeyStatus.FAILURE
                                        )
                                    }
                                    logFirebaseError("Scribe JWT stored as null after login success")
                                    return@authenticatePasskey
                                }

                                // The delegate receives the response before the status turns
                                // SUCCESS, and the two analytics events are sent only after that.
                                passkeyResponseDelegate.onPasskeySuccess(response)
                                _state.update {
                                    it.copy(
                                        status = PasskeyStatus.SUCCESS
                                    )
                                }

                                analyticsDelegate.send(AnalyticsEvent.PASSKEY_LOGIN)
                                analyticsDelegate.sendSolraRenEvent(AnalyticsEvent.AUTHENTICATION)

                            } catch (ex: Exception) {
                                // Any exception from the checks, the delegate or analytics is
                                // logged by its message and ends in FAILURE, even if the status
                                // was already set to SUCCESS.
                                ex.printStackTrace()
                                logFirebaseError(ex.message.toString())
                                _state.update { it.copy(status = PasskeyStatus.FAILURE) }
                            }
                        } else if (passKeyResult is PassKeyResult.Failure<*>) {
                            // Every failure is logged, including a cancelled prompt.
                            logFirebaseError(passKeyResult.error.toString())
                            // Code 2 is treated as the user cancelling the passkey prompt
                            if (passKeyResult.code != PasskeyErrorConstant.USER_CANCELLED) {
                                _state.update {
                                    it.copy(
                                        status = PasskeyStatus.FAILURE
                                    )
                                }
                            } else {
                                // A cancel that came from inactivity goes to the inactivity
                                // screen, and the status stays at LOADING from the start of the
                                // attempt.
                                if (route.fromInactivity) {
                                    navigator.navigate(InactivityNavigation, true)
                                } else {
                                    _state.update {
                                        it.copy(
                                            status = PasskeyStatus.USER_CANCEL
                                        )
                                    }
                                }
                            }
                        } else {
                            // Any result that is neither Success nor Failure keeps the status at
                            // LOADING.
                            _state.update {
                                it.copy(
                                    status = PasskeyStatus.LOADING
                                )
                            }
                        }
                    }
                }
            }

            is PasskeyAuthenticateEvents.NavigateTo -> onNavigate(event)
        }
    }

    /**
     * This sends a new event through processEvents, so the base handling runs again. For example,
     * granted=true, done=true, downloadComplete=false gives DownloadingScreen; granted=true,
     * done=false gives PermissionScreen, whatever the download flag.
     */
    private fun onNavigate(event: PasskeyAuthenticateEvents.NavigateTo) {
        if (event.permissionGranted && event.isPermissionDone) {
            if (!event.isDownloadComplete) {
                processEvents(PasskeyAuthenticateEvents.DownloadingScreen)
            } else {
                processEvents(PasskeyAuthenticateEvents.HomeScreen)
            }
        } else {
            processEvents(PasskeyAuthenticateEvents.PermissionScreen)
        }
    }

    /**
     * For example, "Empty Scribe JWT" is logged as "Inactivity -> Empty Scribe JWT" when opened
     * from inactivity and as "PasskeyAuthenticate -> Empty Scribe JWT" otherwise.
     */
    private fun logFirebaseError(message: String) {
        if (route.fromInactivity) {
            firebaseDelegate.logFirebaseError("Inactivity -> $message")
        } else {
            firebaseDelegate.logFirebaseError("PasskeyAuthenticate -> $message")
        }
    }
}
