/*
 * Maps a form string to NextFormView and classifies views, with SOCIAL and NEWSLETTER treated as
 * not supported on mobile.
 */
package com.welrafen.registration.managers

internal val String?.toNextFormView: NextFormView?
    get() = NextFormView.values().find { it.value == this }

internal fun NextFormView?.isNotMobileSupported(): Boolean = this == NextFormView.SOCIAL || this == NextFormView.NEWSLETTER

/**
 * A null view is neither supported nor unsupported.
 */
internal fun NextFormView?.isMobileSupported(): Boolean = this != null && !this.isNotMobileSupported()

internal fun NextFormView?.isRegister(): Boolean = this == NextFormView.REGISTER

internal fun NextFormView?.isLogin(): Boolean = this == NextFormView.LOGIN

internal fun NextFormView?.isForgotPassword(): Boolean = this == NextFormView.FORGOT_PASSWORD
