package com.welrafen.registration.view.adapters.holders

/**
 * Analytics link names of the social sign-in buttons.
 */
enum class SocialLoginMLink(val value: String) {
    TAP("tap"),
    SUCCESS("success")
}
