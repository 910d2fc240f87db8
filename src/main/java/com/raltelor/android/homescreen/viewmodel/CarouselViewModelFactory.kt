/*
 * Builds CarouselViewModel instances with the given PasskeyManager for a ViewModelProvider and
 * throws IllegalArgumentException for any other requested class.
 */
package com.raltelor.android.homescreen.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welrafen.registration.passkey.PasskeyManager

class CarouselViewModelFactory(
    private val passkeyManager: PasskeyManager
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel. The unchecked
        // cast still holds in that case because the new instance is of that type.
        if (modelClass.isAssignableFrom(CarouselViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CarouselViewModel(passkeyManager) as T
        }
        throw IllegalArgumentException("Please provide CarouselViewModel class")
    }
}
