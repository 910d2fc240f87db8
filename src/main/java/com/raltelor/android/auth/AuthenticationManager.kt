package com.raltelor.android.auth

import android.app.Activity
import android.content.Context
import com.raltelor.android.Settings
import com.raltelor.android.activity.login.LoginManager
import com.raltelor.android.activity.login.LoginTask
import com.raltelor.android.interfaces.IAuthenticationCompleteListener
import com.welrafen.registration.config.RegistrationConfig
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * The signed-in session as the app's older code reads it: the access token (saved in the
 * settings), the refresh token and the masked GUID.
 */
class AuthenticationManager private constructor() {

    private lateinit var context: Context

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

    fun setAuthenticationToken(token: String?) = setAuthenticationToken(token, context)

    fun getAuthenticationToken(context: Context): String =
        Settings.singleton(context).getSetting(KEY_AUTH_TOKEN, "") ?: ""

    /** The GUID of this session, else the one stored at the last sign-in; "" when signed out. */
    fun getMaskedGuid(context: Context?): String =
        maskedGuid?.takeIf { it.isNotEmpty() } ?: LoginManager.getStoredGUID(context)

    /**
     * Signs in with the credentials stored at sign-in ([LoginManager.storeCredentials]) in the
     * background ([LoginTask]) and tells [listener] the outcome.
     */
    fun loginUser(listener: IAuthenticationCompleteListener) {
        LoginTask(context, listener).execute()
    }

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

    companion object {
        private const val KEY_AUTH_TOKEN = "auth_token"
        private val instance = AuthenticationManager()

        @JvmStatic
        fun getInstance(): AuthenticationManager = instance

        @JvmStatic
        fun getInstance(context: Context?): AuthenticationManager = instance.also { manager ->
            context?.let { manager.context = it.applicationContext }
        }
    }
}
