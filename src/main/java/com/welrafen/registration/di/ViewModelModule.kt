/*
 * Koin module that declares five view models as factories, so each injection builds a fresh
 * instance and none is created when the module loads.
 */
package com.welrafen.registration.di

import com.welrafen.registration.viewmodel.ForgotPasswordViewModel
import com.welrafen.registration.viewmodel.KeychainViewModel
import com.welrafen.registration.viewmodel.LoginViewModel
import com.welrafen.registration.viewmodel.PushLoginViewModel
import com.welrafen.registration.viewmodel.RegistrationViewModel
import org.koin.dsl.module

val viewModelModule = module(
    createdAtStart = false
) {
    // Only this view model takes a constructor argument, resolved by get() at creation time; that
    // creation fails if Koin finds no matching definition.
    factory { ForgotPasswordViewModel(get()) }
    factory { KeychainViewModel() }
    factory { LoginViewModel() }
    factory { PushLoginViewModel() }
    factory { RegistrationViewModel() }
}
