/*
 * Lists the deep link kinds, with checks and each kind's target form.
 */
package com.welrafen.registration.managers

enum class DeepLink {
    PUSH_LOGIN,
    VERIFY_EMAIL,
    FORGOT_PASSWORD,
    UNKNOWN;

    val isVerifyEmail: Boolean get() = this == VERIFY_EMAIL
    val isPushLogin: Boolean get() = this == PUSH_LOGIN
    val isForgotPassword: Boolean get() = this == FORGOT_PASSWORD
    
    /**
     * UNKNOWN falls through to REGISTER, the same form as VERIFY_EMAIL.
     */
    val toFormName: NextFormView
        get() = when (this) {
            PUSH_LOGIN -> NextFormView.LOGIN
            VERIFY_EMAIL -> NextFormView.REGISTER
            FORGOT_PASSWORD -> NextFormView.FORGOT_PASSWORD
            else -> NextFormView.REGISTER
        }
}
