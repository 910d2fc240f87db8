/*
 * Declares a callback with a single method for a page-not-found error.
 */
package com.welrafen.conversationalaicore.error

interface ConversationalAIApiErrorListener {
    fun onPageNotFound()
}
