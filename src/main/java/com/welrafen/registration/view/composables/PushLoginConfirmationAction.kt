/*
 * Defines two fixed action values, BACK_TO_LOGIN and SUPPORT_EMAIL, for callers.
 */
package com.welrafen.registration.view.composables

enum class PushLoginConfirmationAction {
    BACK_TO_LOGIN,
    SUPPORT_EMAIL
}
