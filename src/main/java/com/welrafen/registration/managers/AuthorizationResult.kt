/*
 * Holds what a parsed deep link yields: target form, token, email, client.
 */
package com.welrafen.registration.managers

data class AuthorizationResult(
    val formView: NextFormView,
    val tokenOrId: String,
    val email: String,
    val clientId: String = "",
    val deepLink: DeepLink = DeepLink.UNKNOWN
)
