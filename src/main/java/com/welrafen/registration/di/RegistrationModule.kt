/*
 * Koin module that declares RegPrefs, built from an injected dependency, and ForgotPasswordRequest
 * as singletons created only on first request.
 */
package com.welrafen.registration.di

import com.welrafen.registration.util.RegPrefs
import org.koin.dsl.module
import wbmd.mobile.sso.shared.api.request.ForgotPasswordRequest

val registrationModule = module(
    createdAtStart = false
) {
    single { RegPrefs(get()) }

    single { ForgotPasswordRequest() }
}
