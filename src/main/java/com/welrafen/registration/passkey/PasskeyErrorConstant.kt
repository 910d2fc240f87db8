/*
 * Integer failure codes for PassKeyResult.Failure; DEFAULT is its default code.
 */
package com.welrafen.registration.passkey

object PasskeyErrorConstant {
    const val DEFAULT = 1
    const val USER_CANCELLED = 2
}
