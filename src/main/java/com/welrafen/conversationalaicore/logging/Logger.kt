/*
 * Prints a message prefixed with its tag to standard output, but only while the shared setting
 * enableLogging is on.
 */
package com.welrafen.conversationalaicore.logging

import com.welrafen.conversationalaicore.utils.ConversationalAISettings

class Logger {
    companion object {
        fun log(message: String, tag: String = "CoreLogging") {
            if (ConversationalAISettings.enableLogging) {
                println("$tag: $message")
            }
        }
    }
}
