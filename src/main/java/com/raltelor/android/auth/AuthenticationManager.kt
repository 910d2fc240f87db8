package com.raltelor.android.auth

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.interfaces.IAuthenticationCompleteListener
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.login.LoginRequestBody
import wbmd.mobile.sso.shared.api.request.LoginRequest
import com.raltelor.android.activity.login.LoginManager
import com.welrafen.registration.config.RegistrationConfig
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The signed-in session as the app's older code reads it: the access token (saved in the
 * settings), the refresh token and the masked GUID.
 */
class AuthenticationManager private constructor() {

    var refreshToken: String? = null
    var maskedGuid: String? = null

    /** Sign-in state code of the old code: 3011 session active, 3008 none. */
    private var authStatus: Int = 0

    fun setAuthStatus(status: Int) {
        authStatus = status
    }

    fun getAuthStatus(): Int = authStatus

    fun setAuthenticationToken(token: String?, context: Context) {
        Settings.singleton(context).saveSetting(KEY_AUTH_TOKEN, token ?: "")
    }

    fun getAuthenticationToken(context: Context): String =
        Settings.singleton(context).getSetting(KEY_AUTH_TOKEN, "") ?: ""

    /** The GUID of this session, else the one stored at the last sign-in; "" when signed out. */
    fun getMaskedGuid(context: Context?): String =
        maskedGuid?.takeIf { it.isNotEmpty() } ?: LoginManager.getStoredGUID(context)

    /**
     * Renews the signed-in session in the background (the SSO session refresh with the
     * registration client's id and app name) and reports whether it succeeded. [onStarted] runs
     * first when given.
     */
    fun performBackgroundAuth(activity: Activity, onStarted: (() -> Unit)?, completion: (Boolean) -> Unit) {
        onStarted?.invoke()
        val client = RegistrationConfig.clientProvider
        SessionManager.refreshSession(client.clientId, client.appName, completion)
    }

    /**
     * Signs in with the stored credentials ([LoginManager.storeCredentials]) on the SSO server with the
     * registration client; tells [listener] on the main thread.
     */
    fun loginUser(listener: IAuthenticationCompleteListener?) {
        val context = RaltelorApplication.get()
        val client = RegistrationConfig.clientProvider
        val body = LoginRequestBody(LoginManager.getStoredUsername(context), LoginManager.getStoredPassword(context), client.clientId, true)
        LoginRequest().login(body, client.appName) { response ->
            if (response.status == ApiResponseStatus.LOADING) return@login
            Handler(Looper.getMainLooper()).post {
                if (response.status == ApiResponseStatus.SUCCESS) {
                    authStatus = 3011
                    listener?.onAuthenticationSuccess()
                } else {
                    listener?.onAuthenticationFailed(3008)
                }
            }
        }
    }

    companion object {
        private const val KEY_AUTH_TOKEN = "auth_token"
        private val instance = AuthenticationManager()

        @JvmStatic
        fun getInstance(): AuthenticationManager = instance

        @JvmStatic
        fun getInstance(context: Context?): AuthenticationManager = instance
    }
}
