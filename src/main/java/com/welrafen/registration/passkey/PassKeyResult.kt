/*
 * Represents passkey outcomes: loading, success with data, or failure with an error code.
 */
package com.welrafen.registration.passkey

sealed class PassKeyResult {
    object Loading : PassKeyResult()
    data class Success<T>(val data: T) : PassKeyResult()

    data class Failure<T>(val code: Int? = PasskeyErrorConstant.DEFAULT, val error: T) : PassKeyResult()
}
