/*
 * Drives the forgot-password and reset-password screens. On view load it picks the first form and
 * loads its metadata, then for a reset form checks the deep-link token through validatePwd.
 * processForm sends either a reset request or a forgot-password email request, chosen by
 * currentFormView, and each response callback maps LOADING, SUCCESS and ERROR onto networkState,
 * the caller's loading callback, and a switch to the next form through applyResult. The deep-link
 * data set by processSessionData is shared by every path, and passwordValidatedEvent signals a
 * successful token check.
 */
package com.welrafen.registration.viewmodel

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity

import com.welrafen.registration.keychain.KeychainManager
import com.welrafen.registration.managers.AuthorizationResult
import com.welrafen.registration.managers.DeepLinkHandlerManager
import com.welrafen.registration.managers.ForgotPasswordManager
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.omniture.OmnitureManager
import com.welrafen.registration.view.activities.BaseAuthenticationActivity

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.request.ForgotPasswordRequest

class ForgotPasswordViewModel(
    private val forgotPasswordRequest: ForgotPasswordRequest
) : BaseViewModel("forgotPassword") {

    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit never suspends and always succeeds.
     * Because replay is 0, an event emitted while nothing is collecting is not delivered to later
     * collectors.
     */
    private val _passwordValidatedEvent = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val passwordValidatedEvent: SharedFlow<Unit> = _passwordValidatedEvent

    /**
     * Does nothing unless the view reports it loaded and a context is available.
     */
    fun onViewDidLoaded(didLoad: Boolean, context: Context?) {
        if (didLoad && context != null) {
            handleViewLoaded(context)
        }
    }

    private fun handleViewLoaded(context: Context) {
        isNewList = true
        val deepLinkToken = authorizationDeepLinkData?.tokenOrId
        val initialDeepLinked = deepLinkToken.isNullOrBlank().not()

        // currentFormView "resetConfirm" wins even when a token is present. A token such as "abc"
        // with no current form gives "resetPassword". No token and a null current form gives
        // "forgotPassword".
        val initialForm = when {
            currentFormView == "resetConfirm" -> "resetConfirm"
            initialDeepLinked -> "resetPassword"
            else -> currentFormView ?: "forgotPassword"
        }

        // A blank token is passed as null, so the metadata load only gets a token that selected
        // the reset form.
        val tokenOrId = if (initialDeepLinked) {
            authorizationDeepLinkData?.tokenOrId
        } else {
            null
        }

        getRegMetaData(context, initialForm, false, null, tokenOrId)
        { response ->
            when {
                // Only a successful metadata load for the reset form triggers token verification.
                // Other statuses and forms are ignored in this callback.
                response.status == ApiResponseStatus.SUCCESS && initialForm == "resetPassword" -> {
                    // validatePwd needs a FragmentActivity, so a plain Context skips verification
                    // and leaves the state at whatever the load set.
                    if (context is FragmentActivity) {
                        networkState.postValue(NetworkState.LOADING)
                        // A false from the callback is ignored here, because validatePwd posts its
                        // own state on success.
                        validatePwd(context) { isLoading ->
                            if (isLoading) {
                                networkState.postValue(NetworkState.LOADING)
                            }
                        }
                        // When the token decodes to empty, validatePwd starts no request, so
                        // LOADED is posted here to clear the LOADING posted above.
                        if (DeepLinkHandlerManager.decodeToken(authorizationDeepLinkData?.tokenOrId).isEmpty()) {
                            networkState.postValue(NetworkState.LOADED)
                        }
                    }
                }
            }
        }

    }

    override fun clearConnectedUserData(field: ProcessedRegField) {

    }

    /**
     * Must run before onViewDidLoaded for a deep link to select the reset form and be verified.
     */
    fun processSessionData(authorizationResult: AuthorizationResult?) {
        authorizationDeepLinkData = authorizationResult
    }

    /**
     * Falls back to the base class when ForgotPasswordManager returns null. Leaving for login
     * clears the deep-link data, so a later load does not reopen the reset form.
     */
    override fun getComposeFunction(field: ProcessedRegField?): (@Composable () -> Unit)? {
        return ForgotPasswordManager.getComposableFunction(
            field = field,
            processedPageFields = processedPageFields,
            currentEmail = userValues["email"]?.dataForReg ?: "",
            onResetAuthorizationData = {
                authorizationDeepLinkData = null
            },
            onNavigateToLogin = {
                authorizationDeepLinkData = null
                networkState.postValue(NetworkState.LOADED)
                it.navigateFromForgotPasswordToLogin()
            },
            onNavigateToForgotPassword = {
                it.startForgotPasswordFlow()
            }


        ) ?: super.getComposeFunction(field)
    }

    /**
     * A null activity does nothing. Any form other than "resetPassword", including null, sends a
     * forgot-password email request.
     */
    override fun processForm(activity: FragmentActivity?, onLoadingStateChanged: ((Boolean) -> Unit)?) {
        if (activity != null) {
            if (currentFormView == "resetPassword") handleResetPassword(activity, onLoadingStateChanged)
            else {
                handleBaseForgotPasswordProcess(activity, onLoadingStateChanged)

            }
        }
    }

    /**
     * If the token decodes to empty, nothing is posted and onLoadingStateChanged is never invoked.
     */
    fun validatePwd(activity: FragmentActivity, onLoadingStateChanged: ((Boolean) -> Unit)?) {
        val client = regPrefs.client
        val decodedToken = DeepLinkHandlerManager.decodeToken(authorizationDeepLinkData?.tokenOrId)
        if (decodedToken.isNotEmpty()) {
            networkState.postValue(NetworkState.LOADING)
            onLoadingStateChanged?.invoke(true)
            forgotPasswordRequest.verifyPwdToken(
                decodedToken,
                client.lang,
                client.clientId,
            ) { verifyPasswordResponse ->
                when (verifyPasswordResponse.status) {
                    ApiResponseStatus.LOADING -> {
                        networkState.postValue(NetworkState.LOADING)
                        onLoadingStateChanged?.invoke(true)
                    }

                    ApiResponseStatus.SUCCESS -> {
                        networkState.postValue(NetworkState.LOADED)
                        _passwordValidatedEvent.tryEmit(Unit)
                        onLoadingStateChanged?.invoke(false)
                    }

                    ApiResponseStatus.ERROR -> {
                        // The form and list flag are set before the metadata reload, in the same
                        // order applyResult uses. On this error path networkState itself is not
                        // changed.
                        currentFormView = "resetExp"
                        isNewList = true
                        getRegMetaData(activity, "resetExp")
                        onLoadingStateChanged?.invoke(false)
                    }
                }
            }
        }

    }

    /**
     * Executes the base forgot password process.
     */
    private fun handleBaseForgotPasswordProcess(
        activity: FragmentActivity,
        onLoadingStateChanged: ((Boolean) -> Unit)?
    ) {
        val client = regPrefs.client
        // A missing email field is sent as an empty string.
        val emailToSend = userValues["email"]?.dataForReg ?: ""
        networkState.postValue(NetworkState.LOADING)
        onLoadingStateChanged?.invoke(true)
        forgotPasswordRequest.forgotPassword(
            emailToSend,
            client.clientId,
            client.lang,
            client.scode
        ) { forgotReqRes ->
            when (forgotReqRes.status) {
                ApiResponseStatus.LOADING -> {
                    networkState.postValue(NetworkState.LOADING)
                    onLoadingStateChanged?.invoke(true)
                }

                ApiResponseStatus.SUCCESS -> {
                    // The deferred analytics action is only recorded when the activity is a
                    // BaseAuthenticationActivity.
                    if(activity is BaseAuthenticationActivity){
                        activity.markDeferredOmnitureAction(
                            OmnitureManager.createOmniturDeferredActionCall("fgpd", "submit")
                        )
                    }
                    // The submitted email is saved to the keychain and the form switches to
                    // "forgotConfirm". The default flag leaves networkState unchanged here.
                    applyResult(activity, onLoadingStateChanged, "forgotConfirm", emailToSend)
                }

                ApiResponseStatus.ERROR -> {
                    // On error the current form stays in place.
                    networkState.postValue(NetworkState.error(null))
                    onLoadingStateChanged?.invoke(false)
                }
            }
        }
    }

    private fun handleResetPassword(
        activity: FragmentActivity,
        onLoadingStateChanged: ((Boolean) -> Unit)?
    ) {
        // A typed email that is empty or missing falls back to the deep-link email. If both are
        // absent, "" is sent.
        val emailToSend = userValues["email"]?.dataForReg?.ifEmpty { null }
            ?: (authorizationDeepLinkData?.email ?: "")
        val password = userValues["regPassword"]?.dataForReg ?: ""
        val decodedToken = DeepLinkHandlerManager.decodeToken(authorizationDeepLinkData?.tokenOrId)
        regPrefs.client.let { client ->
            forgotPasswordRequest.resetPassword(
                regEmail = emailToSend,
                regPassword = password,
                isInputValidation = "",
                client = client.clientId,
                scode = client.scode,
                encryptedResetToken = decodedToken,
                lang = client.lang
            ) { response ->
                when (response.status) {
                    ApiResponseStatus.LOADING -> {
                        networkState.postValue(NetworkState.LOADING)
                        onLoadingStateChanged?.invoke(true)
                    }

                    ApiResponseStatus.SUCCESS -> {
                        // Both reset outcomes store an empty email in the keychain and post LOADED
                        // through the true flag.
                        applyResult(activity, onLoadingStateChanged, "resetConfirm", "", true)
                    }

                    ApiResponseStatus.ERROR -> {
                        applyResult(activity, onLoadingStateChanged, "resetExp", "", true)
                    }
                }
            }
        }
    }

    /**
     * The networkState parameter shadows the inherited property, so the property is reached as
     * this.networkState. emailToPersist is written under a fixed keychain key on every call.
     */
    private fun applyResult(
        activity: FragmentActivity,
        onLoadingStateChanged: ((Boolean) -> Unit)?,
        formName: String,
        emailToPersist: String,
        networkState: Boolean = false
    ) {
        KeychainManager.saveToLocalKeychain(
            activity,
            "com.beltenex.wbmdproffesionalauthentication.deeplink.email.keychain.key",
            emailToPersist
        )
        // LOADED is posted only when the caller passes true. Otherwise the network state is left
        // to the metadata reload.
        if (networkState) this.networkState.postValue(NetworkState.LOADED)
        onLoadingStateChanged?.invoke(false)
        // currentFormView and isNewList must be set before getRegMetaData so the load builds a fresh
        // list for the new form.
        currentFormView = formName
        isNewList = true
        getRegMetaData(activity, formName)
    }

}
