/*
 * Drives the passkey setup screen, turning view events into navigation, analytics calls and
 * updates of one PasskeyRegisterState flow that the screen observes. A SetupPasskey event checks
 * biometric enrollment, then launches a coroutine that asks PasskeyManager to create a passkey and
 * maps the callback result to SUCCESS, FAILURE, USER_CANCEL or LOADING. On success the response
 * goes to PasskeyResponseDelegate before SUCCESS is published. An OnResolveSuccess event then
 * picks the permission, download or home screen from three flags, and each of those routes resets
 * the status to INIT before navigating.
 */
package wbmd.mobile.docscribe.ui.passkey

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

import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.delegates.FirebaseDelegate
import wbmd.mobile.docscribe.delegates.PasskeyResponseDelegate
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper
import wbmd.mobile.docscribe.ui.permission.PermissionNavigation
import wbmd.mobile.docscribe.ui.scribe.download.DownloadNavigation
import wbmd.mobile.docscribe.ui.scribe.home.HomeNavigation
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The analytics delegate is nullable, so every analytics call in this class is skipped when it is
 * absent.
 */
class PasskeyRegisterViewModel(
    val scribePrefs: ScribePrefs,
    val passkeyResponseDelegate: PasskeyResponseDelegate,
    private val analyticsDelegate: AnalyticsDelegate?,
    private val firebaseDelegate: FirebaseDelegate
) : ScribeBaseViewModel<ViewEvent>(false) {

    /**
     * Holds the single screen status; it starts at INIT and is written both from event handling
     * and from the passkey callback.
     */
    private val _state = MutableStateFlow(PasskeyRegisterState(status = PasskeyStatus.INIT))
    val state: StateFlow<PasskeyRegisterState> = _state.asStateFlow()

    /**
     * Catches anything thrown in the registration coroutine that escapes the callback's own try
     * block, so the screen does not stay on LOADING. Unlike the other failure paths, it logs
     * nothing to Firebase.
     */
    private val coroutineExceptionHandle = CoroutineExceptionHandler() { _, throwable ->
        throwable.printStackTrace()
        _state.update { it.copy(status = PasskeyStatus.FAILURE)}
    }

    override fun processEvents(event: ViewEvent) {
        // The base class sees every event first; the when below acts only on OnPageLoaded and this
        // screen's own events.
        super.processEvents(event)
        when(event) {
            is ViewEvent.OnPageLoaded -> {
                // Only a completed page load sends the first setup step event.
                if (event.didLoaded) {
                    analyticsDelegate?.sendSolraRenEvent(AnalyticsEvent.PASSKEY_SETUP_1)
                }
            }
            is PasskeyRegisterEvents.OnGoToHome -> navigator.navigateOut()
            is PasskeyRegisterEvents.Cancel -> onCancel(event)
            is PasskeyRegisterEvents.HomeScreen -> {
                // Resetting to INIT before leaving keeps a terminal status such as SUCCESS from
                // remaining in the flow.
                _state.update { it.copy(status = PasskeyStatus.INIT) }
                navigator.navigate(HomeNavigation, removeCurrent = true)
            }
            is PasskeyRegisterEvents.PermissionScreen -> {
                _state.update { it.copy(status = PasskeyStatus.INIT) }
                navigator.navigate(PermissionNavigation, true)
            }
            is PasskeyRegisterEvents.DownloadingScreen -> {
                _state.update { it.copy(status = PasskeyStatus.INIT) }
                navigator.navigate(DownloadNavigation, true)
            }
            is PasskeyRegisterEvents.OpenBiometricSettings -> onOpenBiometricSettings(event)
            is PasskeyRegisterEvents.SetupPasskey -> {
                analyticsDelegate?.apply {
                    send(event = AnalyticsEvent.PASSKEY_SETUP)
                    sendSolraRenEvent(AnalyticsEvent.PASSKEY_SETUP_2)
                }
                // Registration parameters come from string resources and are read through the
                // activity before any coroutine starts.
                val channel = event.activity.getString(R.string.wbmd_reg_channel)
                val workflow = event.activity.getString(R.string.wbmd_reg_workflow)
                val client = event.activity.getString(R.string.wbmd_reg_client)
                val sCode = event.activity.getString(R.string.wbmd_reg_scode)
                val passkeyManager = PasskeyManager(event.activity)
                // With no biometric enrolled, the screen is pointed at biometric settings and
                // nothing is launched; any other feature status goes on to registration.
                val status = passkeyManager.checkFeatureAvailable()
                if (status == PasskeyFeatureStatus.NONE_ENROLLED) {
                    _state.value = PasskeyRegisterState(status = PasskeyStatus.BIOMETRIC_SETTINGS)
                    return
                }
                // Register user
                _state.value = PasskeyRegisterState(status = PasskeyStatus.LOADING)
                // The exception handler also covers anything generatePasskey itself throws inside
                // this coroutine.
                viewModelScope.launch(coroutineExceptionHandle) {
                    // A missing profile or email is sent as an empty string rather than stopping
                    // registration.
                    val profileEmail = SessionManager.getProfile()?.email
                    passkeyManager.generatePasskey(
                        email = profileEmail ?: "",
                        channel = channel,
                        workflow = workflow,
                        client = client,
                        scode = sCode
                    ) { result ->
                        when (result) {
                            is PassKeyResult.Success<*> -> {
                                try {
                                    // A payload of any other type throws here and is caught below,
                                    // which ends in FAILURE.
                                    val response =
                                        result.data as LoginUserResponse
                                    // Three checks must all pass before success: a non-null inner
                                    // response, a non-empty scribeJWT in it, and a non-null
                                    // SCRIBE_JWT already in the session. Each failing check sets
                                    // FAILURE, logs its own message and returns only from the
                                    // callback.
                                    if (response.response == null) {
                                        _state.update{it.copy(status = PasskeyStatus.FAILURE)}
                                        firebaseDelegate.logFirebaseError("PasskeyRegister -> Empty login response")
                                        return@generatePasskey
                                    }
                                    val jwt = response.response?.scribeJWT
                                    // This matches a missing token or one of length zero.
                                    if (jwt.isNullOrEmpty()) {
                                        _state.update{it.copy(status = PasskeyStatus.FAILURE)}
                                        firebaseDelegate.logFirebaseError("PasskeyRegister -> Empty Scribe JWT")
                                        return@generatePasskey
                                    }
                                    if (SessionManager.get(SessionKey.SCRIBE_JWT) == null) {
                                        _state.update{it.copy(status = PasskeyStatus.FAILURE)}
                                        firebaseDelegate.logFirebaseError("PasskeyRegister -> Scribe JWT stored as null after register success")
                                        return@generatePasskey
                                    }
                                    // The delegate is called before SUCCESS is published. If it
                                    // throws, the catch below sets FAILURE instead, and the finish
                                    // analytics are not sent.
                                    passkeyResponseDelegate.onPasskeySuccess(response)
                                    _state.update {
                                        it.copy(
                                            status = PasskeyStatus.SUCCESS,
                                        )
                                    }
                                    analyticsDelegate?.apply {
                                        send(event = AnalyticsEvent.PASSKEY_SETUP_FIN)
                                        sendSolraRenEvent(AnalyticsEvent.PASSKEY_GENERATION_SUCCESS)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    firebaseDelegate.logFirebaseError("PasskeyRegister -> ${e.message}")
                                    _state.update { it.copy(status = PasskeyStatus.FAILURE) }
                                }
                            }

                            is PassKeyResult.Failure<*> -> {
                                // Every failure is logged with its error before the code chooses
                                // between USER_CANCEL and FAILURE.
                                firebaseDelegate.logFirebaseError("PasskeyRegister -> ${result.error}")
                                // Code 2 means the user canceled
                                if (result.code == PasskeyErrorConstant.USER_CANCELLED) {
                                    _state.update { it.copy(status = PasskeyStatus.USER_CANCEL) }
                                } else {
                                    _state.update { it.copy(status = PasskeyStatus.FAILURE) }
                                }
                            }

                            else -> {
                                // A result that is neither Success nor Failure keeps the screen in
                                // LOADING.
                                _state.update { it.copy(status = PasskeyStatus.LOADING) }
                            }
                        }
                    }
                }
            }
            is PasskeyRegisterEvents.OnResolveSuccess -> {
                onResolveSuccess(event)
            }
        }
    }

    /**
     * Cancelling clears the terms-and-conditions flag before leaving; the event's own fields are
     * not used.
     */
    private fun onCancel(event: PasskeyRegisterEvents.Cancel) {
        scribePrefs.termsAndConditionsDone = false
        navigator.navigateOut()
    }

    private fun onOpenBiometricSettings(event: PasskeyRegisterEvents.OpenBiometricSettings) {
        // Clears the BIOMETRIC_SETTINGS status before the system settings screen is opened.
        _state.value = PasskeyRegisterState(status = PasskeyStatus.INIT)
        PasskeyHelper.openBiometricSettings(event.activity)
    }

    private fun onResolveSuccess(event: PasskeyRegisterEvents.OnResolveSuccess) {
        // Routes by re-entering processEvents, so the chosen branch also resets the status to
        // INIT. For example, granted=true, done=true and downloadComplete=false gives
        // DownloadingScreen, and all three true gives HomeScreen. If granted or done is false, the
        // result is PermissionScreen whatever the download flag is.
        if (event.permissionGranted && event.isPermissionDone) {
            if (!event.isDownloadComplete) {
                processEvents(PasskeyRegisterEvents.DownloadingScreen)
            } else processEvents(PasskeyRegisterEvents.HomeScreen)
        } else {
            processEvents(PasskeyRegisterEvents.PermissionScreen)
        }
    }
}
