/*
 * Immutable settings for the third-party web sign-in, plus a fluent Builder for setting fields one
 * at a time. Each Builder setter returns the same builder through apply, and build copies the
 * current values into a new configuration.
 */
package com.beltenex.thirdpartysignon.applesso

/**
 * What the third-party web sign-in asks for: client, redirect, scope and response settings.
 */
data class SignInWithAppleConfiguration(
    val clientId: String,
    val redirectUri: String,
    val scope: String,
    val responseType: String,
    val responseMode: String
) {
    class Builder {
        /**
         * A field left unset stays an empty string, and build checks nothing, so a builder with no
         * setters called yields all-empty settings.
         */
        private var clientId = ""
        private var redirectUri = ""
        private var scope = ""
        private var responseType = ""
        private var responseMode = ""

        fun clientId(value: String) = apply { clientId = value }
        fun redirectUri(value: String) = apply { redirectUri = value }
        fun scope(value: String) = apply { scope = value }
        fun responseType(value: String) = apply { responseType = value }
        fun responseMode(value: String) = apply { responseMode = value }

        /**
         * Each call makes a new configuration, so later setter calls do not change a configuration
         * that was already built.
         */
        fun build() = SignInWithAppleConfiguration(clientId, redirectUri, scope, responseType, responseMode)
    }
}
