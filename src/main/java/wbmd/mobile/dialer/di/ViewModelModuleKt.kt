/*
 * Tells the Koin container how to build each screen's view model, filling constructor arguments
 * from other registered definitions. The module must be loaded into Koin before any screen asks
 * for one of these view models.
 */
@file:JvmName("ViewModelModuleKt")

package wbmd.mobile.dialer.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import wbmd.mobile.dialer.ui.screens.contacts.AddContactViewModel
import wbmd.mobile.dialer.ui.screens.contacts.EditContactViewModel
import wbmd.mobile.dialer.ui.screens.contacts.ViewContactViewModel
import wbmd.mobile.dialer.ui.screens.dialpad.DialPadViewModel
import wbmd.mobile.dialer.ui.screens.home.HomeViewModel
import wbmd.mobile.dialer.ui.screens.main.MainScreenViewModel
import wbmd.mobile.dialer.ui.screens.passkey.PasskeyRegisterViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.BaseNumberViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.CreateNumberViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.EditNumberViewModel

/**
 * Each get() is matched to the type the constructor expects in that position. If no definition of
 * that type is registered, the failure appears only at runtime, when that view model is first
 * requested.
 */
val viewModelModule = module {
    // The viewModel block ties each instance to the Android ViewModel lifecycle, so it survives
    // configuration changes.
    viewModel { MainScreenViewModel() }
    viewModel { HomeViewModel(get(), get(), get()) }
    viewModel { BaseNumberViewModel(get(), get(), get()) }
    viewModel { CreateNumberViewModel(get(), get()) }
    viewModel { EditNumberViewModel(get(), get()) }
    viewModel { ConfirmationViewModel(get()) }
    viewModel { PasskeyRegisterViewModel() }
    viewModel { AddContactViewModel() }
    viewModel { ViewContactViewModel(get()) }
    viewModel { EditContactViewModel(get()) }
    viewModel { DialPadViewModel(get(), get(), get(), get(), get(), get()) }
}
