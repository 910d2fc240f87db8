package com.raltelor.android.consult

import android.content.Context
import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.environment.ApiEnvironment

/** The addresses of the old sign-in. Written from its callers. */
object ConsultUrls {

    /** The SSO sign-in (OAuth authenticate) of the SSO environment in force. */
    @JvmStatic
    fun getAuthUrl(context: Context): String {
        val host = if (SSOSettings.apiEnvironment == ApiEnvironment.PROD) "api.clinicportal.example"
        else "api.${SSOSettings.apiEnvironment.name.lowercase()}.clinicportal.example"
        return "https://$host/authenticate/oauth/authenticate"
    }
}
