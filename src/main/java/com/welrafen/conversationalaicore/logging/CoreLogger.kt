/*
 * Prints log messages to standard output, but only while the shared logging setting is enabled.
 */
package com.welrafen.conversationalaicore.logging

import com.welrafen.conversationalaicore.utils.ConversationalAISettings

class CoreLogger {
    companion object {
        fun log(message : String, tag : String? = null) {
            if (ConversationalAISettings.enableLogging) {
                // A null tag falls back to the default ConversationalAICoreLogger prefix.
                val loggingTag = if (tag != null) {
                    "$tag: $message"
                } else {
                    "ConversationalAICoreLogger: $message"
                }

                println(loggingTag)
            }
        }
    }
}
