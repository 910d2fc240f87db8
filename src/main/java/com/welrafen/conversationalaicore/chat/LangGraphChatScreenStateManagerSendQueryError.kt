/*
 * Writes sendQuery failures to the core logger under the manager's class name.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.logging.CoreLogger

internal fun LangGraphChatScreenStateManager.logSendQueryError(e: Throwable) {
    CoreLogger.log("Error in sendQuery: $e", logClassName)
}
