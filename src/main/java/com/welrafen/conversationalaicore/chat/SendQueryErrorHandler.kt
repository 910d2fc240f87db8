/*
 * Logs query-sending errors under the manager's log class name and does not rethrow them.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.logging.CoreLogger

class SendQueryErrorHandler(private val manager: DifyChatScreenStateManager) {
    fun handle(error: Throwable) {
        CoreLogger.log("Error in sendQuery: $error", manager.logClassName)
    }
}
