package com.welrafen.registration

import android.app.Application
import com.welrafen.registration.config.RegistrationConfig
import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.environment.ApiEnvironment
import wbmd.mobile.sso.shared.session.DefaultSessionStorage

/**
 * Does the part's set-up the way RaltelorApplication.onCreate does it, with the SSO environment
 * on QA01 (the stand-in server).
 */
class RegistrationTestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        SsoTestServer.server
        DefaultSessionStorage.context = this
        SSOSettings.apiEnvironment = ApiEnvironment.QA01
        RegistrationConfig.initialize(this)
    }
}
