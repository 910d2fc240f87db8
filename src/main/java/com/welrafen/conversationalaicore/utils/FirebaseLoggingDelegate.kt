/*
 * Callback for logging a named event, with an optional status code.
 */
package com.welrafen.conversationalaicore.utils

interface FirebaseLoggingDelegate {
    fun logFirebaseEvent(event: String, statusCode: String? = null)
}
