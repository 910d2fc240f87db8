/*
 * Four outcomes: Success carries the tokens and the user's id, email and names, Failure wraps the
 * error, and NetworkFailure and Cancel are singletons with no data.
 */
package com.beltenex.thirdpartysignon.applesso

/**
 * The outcome of the third-party web sign-in.
 */
sealed class SignInWithAppleResult {
    data class Success(
        val idToken: String,
        val authorizationCode: String,
        val uniqueId: String,
        val email: String,
        val firstName: String,
        val lastName: String
    ) : SignInWithAppleResult()

    data class Failure(val error: Throwable) : SignInWithAppleResult()

    object NetworkFailure : SignInWithAppleResult()

    object Cancel : SignInWithAppleResult()
}
