/*
 * Defines two fixed action values, BACK_TO_LOGIN and CONTINUE, for callers.
 */
package com.welrafen.registration.view.composables

enum class ForgotPasswordAction {
    BACK_TO_LOGIN,
    CONTINUE
}
