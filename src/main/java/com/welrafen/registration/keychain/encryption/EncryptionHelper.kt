package com.welrafen.registration.keychain.encryption

import com.welrafen.registration.util.WBMDEncryptionSupport

/**
 * Encrypts the keychain values kept in preferences with WBMDEncryptionSupport; a value that does
 * not encrypt or decrypt comes back as it was.
 */
object EncryptionHelper {

    private val support = object : WBMDEncryptionSupport {}

    fun encrypt(value: String?): String? = value?.let { support.encrypt(it) ?: it }

    fun decrypt(value: String): String = support.decrypt(value) ?: value
}
