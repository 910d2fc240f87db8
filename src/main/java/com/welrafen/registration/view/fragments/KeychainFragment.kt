/*
 * Shows a saved-account screen that lets a returning user continue with stored credentials or
 * switch to another account. On view creation it reads a username, password and SSO cookie from
 * the arguments written by newInstance, then wires the continue button. A non-empty password goes
 * through a login request, otherwise a non-empty cookie goes through a refresh-token request, and
 * with neither the host's auth flow starts. Both request callbacks branch on LOADING, SUCCESS and
 * ERROR, hand a complete user response to the host when SessionManager reports registration
 * completed, and fall back to the auth flow otherwise. Buttons are wired only when the host
 * activity is a BaseAuthenticationActivity.
 */
package com.welrafen.registration.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.welrafen.registration.R
import com.welrafen.registration.keychain.KeychainManager
import com.welrafen.registration.omniture.OmnitureManager
import com.welrafen.registration.util.changeStatusBarColor
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.activities.BaseAuthenticationActivity

import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.login.LoginRequestBody
import wbmd.mobile.sso.shared.api.model.register.AuthRequestBody
import wbmd.mobile.sso.shared.api.request.LoginRequest
import wbmd.mobile.sso.shared.api.session.SessionManager

class KeychainFragment : BaseRegFormFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.content_keychain, container, false)

    @Suppress("ComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (host as? BaseAuthenticationActivity)?.changeStatusBarColor(R.color.wbmd_reg_status_bar)
        // Views are looked up on the activity, not on the fragment's own view; when the fragment
        // has no activity, no label, progress bar or listener is set up.
        activity?.run {
            val keyChainUserNameLabel = findViewById<TextView>(R.id.keychain_username)
            val keyChainProgressView = findViewById<ProgressBar>(R.id.continue_progress)
            val keyChainContinueButton = findViewById<Button>(R.id.keychain_continue_button)
            val keychainNotYouButton = findViewById<TextView>(R.id.keychain_not_you)

            // These keys must match the ones written in newInstance; a mismatched or missing key
            // reads back as null and changes which branch the continue button takes.
            val userName = arguments?.getString("com.beltenex.wbmdproffesionalauthentication.username.keychain.key")
            val password = arguments?.getString("com.beltenex.wbmdproffesionalauthentication.password.keychain.key")
            val ssoCookie = arguments?.getString(SSO_COOKIE_KEYCHAIN_KEY)

            keyChainUserNameLabel.text = userName
            keyChainProgressView.setVisible(false)

            // Here this is the activity; any host that is not a BaseAuthenticationActivity leaves
            // both buttons without listeners.
            when (this) {
                is BaseAuthenticationActivity -> {
                    // Without a username there is nothing to continue with, so the auth flow
                    // starts at once instead of waiting for a tap.
                    if (userName != null) {
                        keyChainContinueButton.setOnClickListener {
                            this.sendOmnitureActionCall(
                                OmnitureManager.createOmnitureActionCall(
                                    "keychain", "cont"
                                )
                            )
                            keyChainProgressView.setVisible(true)
                            // Disabling the button stops a second tap from sending a second
                            // request while the first is still running.
                            keyChainContinueButton.isEnabled = false
                            val authClientValue = this@KeychainFragment.getString(R.string.wbmd_reg_client)
                            val authClientName = this@KeychainFragment.getString(R.string.wbmd_reg_client_name)
                            // The password wins over the cookie: with password "x" and a cookie
                            // both present, only the login request is sent and the cookie is
                            // ignored.
                            if (!password.isNullOrEmpty())
                                loginWithUserNameAndPassword(
                                    this,
                                    userName,
                                    password,
                                    authClientValue,
                                    authClientName,
                                    keyChainProgressView,
                                    this
                                )
                            else if (!ssoCookie.isNullOrEmpty()) {
                                keyChainProgressView.setVisible(true)
                                keyChainContinueButton.isEnabled = false
                                refreshAuthTokenAndAuthenticate(
                                    ssoCookie,
                                    keyChainProgressView,
                                    this,
                                    authClientValue, authClientName
                                )
                            } else
                                startAuthFlow()
                        }
                    } else
                        startAuthFlow()
                    // This listener is set whether or not a username was found, so the user can
                    // always switch accounts from this screen.
                    keychainNotYouButton.setOnClickListener {
                        KeychainManager.logOut(requireContext())
                        // Clears the saved keychain entries and marks the form type as LOGIN on
                        // the activity's intent before the flow restarts; the tracking call is
                        // deferred rather than sent here.
                        this.intent.putExtra("KEY_FORM_TYPE", "LOGIN")
                        this.markDeferredOmnitureAction(
                            OmnitureManager.createOmniturDeferredActionCall(
                                "keychain",
                                "notu"
                            )
                        )
                        startAuthFlow(true)
                    }
                }
            }
        }
    }

    /**
     * Exchanges the stored SSO cookie for a session through getRefreshToken, passing the cookie
     * with the client value in the body and the client name alongside it.
     */
    private fun refreshAuthTokenAndAuthenticate(
        ssoCookie: String,
        keyChainProgressView: ProgressBar?,
        activity: BaseAuthenticationActivity,
        authClientValue: String,
        authClientName: String
    ) {
        LoginRequest().getRefreshToken(AuthRequestBody(ssoCookie, authClientValue), authClientName) { bridgeApiResponse ->
            when (bridgeApiResponse.status) {
                // The progress bar is already visible from the click handler; LOADING only keeps
                // it shown.
                ApiResponseStatus.LOADING -> keyChainProgressView?.setVisible(true)

                ApiResponseStatus.SUCCESS -> {
                    val loginUserResponse = bridgeApiResponse.data
                    val userResponse = loginUserResponse?.response
                    // Success only counts when both the response data and its nested user response
                    // are present; otherwise the user is sent back to the auth flow.
                    if (loginUserResponse != null && userResponse != null) {
                        // A completed registration finishes login through the host; an incomplete
                        // one goes to the registration flow instead.
                        if (SessionManager.isRegisterCompleted()) {
                            // sendTrackingEvent is nullable, so no event is sent when the host has
                            // not set it.
                            activity.sendTrackingEvent?.invoke(
                                "login",
                                null)
                            activity.onLoginSuccess(userResponse)
                        } else {
                            activity.startRegFlow()
                        }
                    } else {
                        activity.startAuthFlow()
                    }
                }

                // Errors from the refresh request show no message; the user just lands back in the
                // auth flow.
                ApiResponseStatus.ERROR -> {
                    activity.startAuthFlow()
                }
            }
        }
    }

    /**
     * Logs in with the stored username and password, saving them back to the keychain on success
     * and routing to login success, registration, or the auth flow.
     */
    @Suppress("LongParameterList")
    private fun loginWithUserNameAndPassword(
        context: Context,
        userName: String,
        password: String,
        authClientValue: String,
        authClientName: String,
        keyChainProgressView: ProgressBar?,
        activity: BaseAuthenticationActivity
    ) {
        LoginRequest().login(
            LoginRequestBody(
                userName,
                password,
                authClientValue,
                true), authClientName) { bridgeApiResponse ->

            when (bridgeApiResponse.status) {
                ApiResponseStatus.LOADING -> keyChainProgressView?.setVisible(true)

                ApiResponseStatus.SUCCESS -> {
                    val loginUserResponse = bridgeApiResponse.data
                    val userResponse = loginUserResponse?.response
                    if (loginUserResponse != null && userResponse != null) {
                        // The caller already ensures a non-empty password, so in practice an empty
                        // username is what skips saving here.
                        if (userName.isNotEmpty() && password.isNotEmpty()) {
                            // Save the credentials to the local keychain
                            KeychainManager.saveToLocalKeychain(
                                context,
                                "com.beltenex.wbmdproffesionalauthentication.username.keychain.key",
                                userName
                            )
                            KeychainManager.saveToLocalKeychain(
                                context,
                                "com.beltenex.wbmdproffesionalauthentication.password.keychain.key",
                                password
                            )
                        }
                        // UI changes from this callback are posted with runOnUiThread so they work
                        // whichever thread delivers the response.
                        activity.runOnUiThread {
                            keyChainProgressView?.setVisible(false)
                        }
                        if (SessionManager.isRegisterCompleted()) {
                            activity.sendTrackingEvent?.invoke(
                                "login",
                                null
                            )
                            activity.onLoginSuccess(userResponse)
                        } else {
                            // Start the RegFlow directly in activity.
                            activity.intent.putExtra(
                                "KEY_FORM_TYPE",
                                "REG")
                            activity.runOnUiThread { activity.startAuthFlow() }
                        }
                    } else {
                        activity.startAuthFlow()
                    }
                }

                ApiResponseStatus.ERROR -> {
                    val errorString: String?
                    val finalResponse = bridgeApiResponse.data
                    val baseServerError = finalResponse?.error
                    // Error code 101 is replaced with a local invalid-credentials message; any
                    // other code uses the server's own message, e.g. code 500 with message "Server
                    // busy" shows "Server busy".
                    errorString = if (baseServerError?.errorCode == 101)
                        resources.getString(R.string.invalid_credentials_static_message)
                    else
                        finalResponse?.error?.errorMessage

                    // A null or empty message shows no toast, but the auth flow still starts
                    // below.
                    if (!errorString.isNullOrEmpty()) {
                        activity.runOnUiThread { Toast.makeText(activity, errorString, Toast.LENGTH_LONG).show() }
                    }
                    activity.startAuthFlow()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A page-view call for login/keychain is sent on every resume, not only the first time the
        // screen appears.
        if (activity is BaseAuthenticationActivity) {
            (activity as BaseAuthenticationActivity).sendOmniturePageViewCall(
                OmnitureManager.createOmniturePageViewCall(
                    mutableListOf("login", "keychain")
                )
            )
        }
    }

    companion object {
        /**
         * Only the cookie key has a constant; the username and password keys are repeated as
         * literals in onViewCreated, loginWithUserNameAndPassword and newInstance.
         */
        private const val SSO_COOKIE_KEYCHAIN_KEY = "sso_cookie_keychain"

        @JvmStatic
        fun newInstance(userName: String, password: String?, ssoCookie: String?) =
            KeychainFragment().apply {
                arguments = Bundle().apply {
                    putString("com.beltenex.wbmdproffesionalauthentication.username.keychain.key", userName)
                    putString("com.beltenex.wbmdproffesionalauthentication.password.keychain.key", password)
                    putString(SSO_COOKIE_KEYCHAIN_KEY, ssoCookie)
                }
            }
    }
}
