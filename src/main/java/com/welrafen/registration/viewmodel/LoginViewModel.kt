/*
 * LoginViewModel runs the login form, signs in automatically from deep-link authorization data and
 * shows the push-login failure screen. processForm reads the entered id and password, calls
 * LoginRequest.login and, on success, may save the credentials before it finishes login or starts
 * registration, depending on SessionManager. Login errors pass through ErrorCodeManager, which
 * calls back into postFormError; that shows the message on the form or posts a network error whose
 * retry runs processForm again. Every path reports progress through the shared networkState and
 * mirrors it to the caller's onLoadingStateChanged callback.
 */
package com.welrafen.registration.viewmodel

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.welrafen.registration.R
import com.welrafen.registration.keychain.KeychainManager
import com.welrafen.registration.managers.AuthorizationResult
import com.welrafen.registration.managers.ErrorCodeManager
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.omniture.OmnitureManager
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.composables.PushLoginConfirmationAction
import com.welrafen.registration.view.composables.PushLoginConfirmationFail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.login.LoginResponse
import wbmd.mobile.sso.shared.api.model.login.LoginRequestBody
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.model.register.AuthRequestBody
import wbmd.mobile.sso.shared.api.request.LoginRequest
import wbmd.mobile.sso.shared.api.session.SessionManager

class LoginViewModel: BaseViewModel("login") {
    /**
     * Read only on a successful processForm response, and only when both the trimmed username and
     * the password are non-empty.
     */
    var shouldSaveCredentials: Boolean = false

    /**
     * Stores the authorization data from a deep link for later use in login
     */
    fun processSessionData(authorizationResult: AuthorizationResult?) {
        // Cleared again by the back-to-login action of the push-login error screen.
        this.authorizationDeepLinkData = authorizationResult
    }

    /**
     * Shows the user the screen with the push login failure message
     */
    fun showPushLoginErrorScreen(context: Context) {
        // Sets the form view and isNewList before the fetch, as the back-to-login action does
        // before it loads "login".
        currentFormView = "pushExp"
        isNewList = true
        getRegMetaData(context, "pushExp")
    }

    /**
     * Performs automatic login with the provided authorization data
     * 
     * @param authorizationData The authorization data containing token and clientId
     * @param clientName The client name for the login request
     * @param onSuccess Callback that will be called with the login response on success
     * @param onError Callback that will be called with the error message and code on failure
     * @param onLoadingStateChanged Callback that will be called when loading state changes
     */
    fun automaticLogin(
        authorizationData: AuthorizationResult,
        clientName: String,
        onSuccess: (LoginResponse) -> Unit,
        onError: (String?, Int?) -> Unit,
        onLoadingStateChanged: ((Boolean) -> Unit)?
    ) {
        // postValue can be called from any thread, and the launches on Dispatchers.Main make each
        // onLoadingStateChanged call run on the main thread, whichever thread calls this method or
        // getAuthToken's callback.
        networkState.postValue(NetworkState.LOADING)
        viewModelScope.launch(Dispatchers.Main) {
            onLoadingStateChanged?.invoke(true)
        }
        
        val authBody = AuthRequestBody(authorizationData.tokenOrId, authorizationData.clientId)
        LoginRequest().getAuthToken(authBody, clientName) { loginRes ->
            when (loginRes.status) {
                ApiResponseStatus.SUCCESS -> {
                    val loginUserResponse = loginRes.data
                    // Success needs a non-null data.response; if it is missing, onSuccess is
                    // skipped and "Data Error" is posted. onSuccess runs directly on the
                    // callback's thread and before LOADED is posted.
                    loginUserResponse?.response?.let {
                        onSuccess(it)
                        networkState.postValue(NetworkState.LOADED)
                    } ?: run {
                        networkState.postValue(NetworkState.error("Data Error"))
                    }
                    
                    viewModelScope.launch(Dispatchers.Main) {
                        onLoadingStateChanged?.invoke(false)
                    }
                }
                ApiResponseStatus.LOADING -> {
                    networkState.postValue(NetworkState.LOADING)
                    viewModelScope.launch(Dispatchers.Main) {
                        onLoadingStateChanged?.invoke(true)
                    }
                }
                // This branch posts nothing to networkState; it passes the error to onError, and
                // the message and the code may each be null.
                ApiResponseStatus.ERROR -> {
                    Log.d("LoginViewModel", "Automatic login error: ${loginRes.message} ${loginRes.data?.error}")
                    val errorMessage = loginRes.data?.error?.errorMessage
                    val errorCode = loginRes.data?.error?.errorCode
                    
                    onError(errorMessage, errorCode)
                    
                    viewModelScope.launch(Dispatchers.Main) {
                        onLoadingStateChanged?.invoke(false)
                    }
                }
            }
        }
    }

    /**
     * Returns a composable function for the special case of the PushLoginError
     */
    override fun getComposeFunction(field: ProcessedRegField?): (@Composable () -> Unit)? {
        // Only the field with id "pushloginerror" gets a custom composable; every other field goes
        // to the base implementation.
        if(field?.id == "pushloginerror") {
            return {
                val context = LocalContext.current
                // A label missing from processedPageFields becomes an empty string rather than
                // null.
                val message = processedPageFields?.find { it.id == "message" }?.label ?: ""
                val backToLogin = processedPageFields?.find { it.id == "backToLogin" }?.label ?: ""
                // Keeps the text before the first "|", so "Back|x" gives "Back"; a label with no
                // "|" is used whole.
                val buttonLabel = backToLogin.split("|").firstOrNull() ?: backToLogin
                // Keyed on the view model and the context, so the handler is only rebuilt when one
                // of them changes.
                val onClicked: (PushLoginConfirmationAction) -> Unit = remember(this, context) {{ action -> when(action) {
                    PushLoginConfirmationAction.BACK_TO_LOGIN -> {
                        // Clearing the deep-link data first means the reloaded login form no
                        // longer holds it; the reload only happens when the context is a
                        // FragmentActivity.
                        authorizationDeepLinkData = null
                        if (context is FragmentActivity) {
                            isNewList = true
                            getRegMetaData(context, "login")
                        }
                    }
                    else -> Unit
                }}}
                PushLoginConfirmationFail(message = message, buttonTitle = buttonLabel, onAction = onClicked)
            }
        }
        return super.getComposeFunction(field)
    }

    /**
     * Colours characters 0 to 19 as the action link and 21 to the end as action text, leaving
     * index 20 uncoloured; the string resource must be at least 21 characters long for both
     * setSpan calls to accept the ranges.
     */
    fun generateErrorText(context: Context): SpannableString {
        val signUpText = context.getString(R.string.wbmd_social_create_account)
        val ss = SpannableString(signUpText)
        ss.setSpan(ForegroundColorSpan(context.getColor(R.color.wbmd_sso_error_action_link)), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // action link
        ss.setSpan(ForegroundColorSpan(context.getColor(R.color.wbmd_sso_error_action_txt)), 21, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // action text
        return ss
    }

    /**
     * Submits the login form: the request runs only when activity is non-null, and each response
     * status updates networkState and onLoadingStateChanged.
     */
    override fun processForm(
        activity: FragmentActivity?,
        onLoadingStateChanged: ((Boolean) -> Unit)?,
    ) {
        if (activity is BaseAuthenticationActivity) {
            activity.sendOmnitureActionCall(OmnitureManager.createOmnitureActionCall("reg-login-login", ""))
        }
        // Set before the null check on activity, so it is true even when no request is sent.
        isFormSubmissionUnderProgress = true
        activity?.let {
            val client = regPrefs.client
            // The username is trimmed but the password is sent as typed; a missing value becomes
            // an empty string.
            var username = userValues["userId"]?.dataForReg?.trim() ?: ""
            val password = userValues["password"]?.dataForReg ?: ""
            val authBody = LoginRequestBody(username, password, client.clientId, true)
            networkState.postValue(NetworkState.LOADING)
            // Unlike automaticLogin, this call and every onLoadingStateChanged call in the
            // callback run on the current thread, without a switch to Dispatchers.Main.
            onLoadingStateChanged?.invoke(true)
            LoginRequest().login(authBody, client.appName) { loginRes ->

                when (loginRes.status) {
                    ApiResponseStatus.SUCCESS -> {
                        if (activity is BaseAuthenticationActivity) {
                            loginRes.data?.response?.let {
                                // The credentials are saved before the user is routed, so they are
                                // stored whether login completes or the registration flow starts.
                                if (shouldSaveCredentials && username.isNotEmpty() && password.isNotEmpty()) {
                                    KeychainManager.saveToLocalKeychain(activity, "com.beltenex.wbmdproffesionalauthentication.username.keychain.key", username)
                                    KeychainManager.saveToLocalKeychain(activity, "com.beltenex.wbmdproffesionalauthentication.password.keychain.key", password)
                                }
                                // Only a completed registration sends the success events and calls
                                // onLoginSuccess; otherwise the registration flow starts and no
                                // success event is sent.
                                if (SessionManager.isRegisterCompleted()) {
                                    activity.sendOmnitureActionCall(OmnitureManager.createOmnitureActionCall("reg-login-suc", ""))

                                    activity.sendTrackingEvent?.invoke("login", null)
                                    activity.onLoginSuccess(it)
                                } else {
                                    activity.startRegFlow()
                                }
                                networkState.postValue(NetworkState.LOADED)
                            } ?: run {
                                networkState.postValue(NetworkState.error("Data Error"))
                            }
                        } else {
                            // A success response with an activity that is not a
                            // BaseAuthenticationActivity cannot be completed, so it is reported as
                            // "Configuration Error".
                            networkState.postValue(NetworkState.error("Configuration Error"))
                        }
                        onLoadingStateChanged?.invoke(false)
                    }
                    ApiResponseStatus.LOADING -> {
                        networkState.postValue(NetworkState.LOADING)
                        onLoadingStateChanged?.invoke(true)
                    }
                    ApiResponseStatus.ERROR -> {

                        // This is only logged: the server message is preferred, then the response
                        // message, then an empty string.
                        val errormsg = loginRes.data?.error?.errorMessage ?: loginRes.message ?: ""
                        Log.d("LoginViewModel", errormsg)
                        // ErrorCodeManager gets the error code, the page fields and a generic
                        // fallback text. Its first callback routes the message to postFormError,
                        // its action callback refreshes the display fields on request, and its
                        // last callback sends the error analytics.
                        ErrorCodeManager.processErrorCodeResponse(loginRes.data?.error?.errorCode,
                            processedPageFields,
                            it.getString(R.string.wbmd_reg_error_generic),
                            { message, isRegisteredPost ->
                                postFormError(activity, isRegisteredPost, loginRes.data?.error?.errorCode, message, loginRes.data?.error?.errorMessage, onLoadingStateChanged)
                            }, { },
                            { method ->
                            when(method){
                                ErrorCodeManager.ErrorCodeAction.REFRESH_DISPLAY_FIELDS -> refreshDisplayFields()
                                ErrorCodeManager.ErrorCodeAction.REPROCESS_FIELDS -> {}
                            }},
                            { errorCode ->
                                if (activity is BaseAuthenticationActivity) {
                                    // Code 101 is reported with the fixed value "mismtch"; any
                                    // other code is sent as its number, so 205 becomes "205".
                                    if (errorCode == 101) {
                                        activity.sendOmnitureActionCall(OmnitureManager.createOmnitureActionCall("reg-login-error", "mismtch"))
                                    } else {
                                        activity.sendOmnitureActionCall(OmnitureManager.createOmnitureActionCall("reg-login-error", "$errorCode"))
                                    }
                                }
                            })
                        // Turned off once processErrorCodeResponse returns; postFormError only
                        // passes onLoadingStateChanged on to the retry.
                        onLoadingStateChanged?.invoke(false)
                    }
                }
            }
        }
    }

    /**
     * A registered-post error shows the message through the two-argument overload; any other error
     * becomes a retryable network error.
     */
    private fun postFormError(activity: FragmentActivity?, isRegisteredPost: Boolean, errorCode: Int? = null, message: String, errorMessage: String?, onLoadingStateChanged: ((Boolean) -> Unit)?) {
        if(isRegisteredPost) {
            postFormError(message, errorCode)
            // LOADED is posted so that networkState leaves the LOADING state set at submission.
            networkState.postValue(NetworkState.LOADED)
        }
        else {
            // The retry calls processForm again with the same activity and callback, so it reads
            // the current userValues rather than those of the failed attempt.
            networkState.postValue(NetworkState.error(errorMessage) { processForm(activity, onLoadingStateChanged) })
        }
    }

    /**
     * Clear Connected User Data
     * -
     * The login form has no connected user data to clear.
     * -
     * @param field: ProcessedRegField
     */
    override fun clearConnectedUserData(field: ProcessedRegField) {
        // Do nothing
    }
}
