/*
 * Holds a user name and password. Reading either before assignment throws.
 */
package com.welrafen.registration.viewmodel

import androidx.lifecycle.ViewModel

class KeychainViewModel : ViewModel() {

    lateinit var userName: String
    lateinit var password: String
}
