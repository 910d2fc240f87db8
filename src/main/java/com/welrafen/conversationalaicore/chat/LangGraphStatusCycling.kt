/*
 * Rotates the typing indicator's status text while a query streams, and asks the provider to stop
 * the current streaming task. startStatusCycle cancels any earlier cycle, then launches a
 * viewModelScope coroutine that replaces the indicator's content at a fixed interval. The loop
 * ends when the indicator can no longer be updated or when cancelStatusCycle is called.
 * triggerStopStreamingForCurrentTask consumes currentTaskId and logs a failed stop request.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.datasource.provider.models.StopStreamingRequest
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.updateComponent
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The cycle's first tick shows index 1, so index 0 returns only after wrapping past the last
 * entry.
 */
internal val cyclingStatusMessages =
    listOf(
        "Analyzing your question",
        "Searching clinical literature",
        "Pulling from peer-reviewed sources",
        "Prioritizing high-quality evidence",
        "Checking relevant guidelines",
        "Looking for recent updates",
        "Weighing conflicting findings",
        "Applying clinical context",
        "Checking for safety considerations",
        "Pulling it all together",
        "Reviewing for accuracy",
    )

internal suspend fun LangGraphChatScreenStateManager.triggerStopStreamingForCurrentTask() {
    // This returns early when no task is running, and clearing the id before the call means a
    // second trigger sends no request.
    val id = currentTaskId ?: return
    val request = StopStreamingRequest(id)
    currentTaskId = null
    provider.stopStreaming(request).onFailure { error ->
        CoreLogger.log("stopStreaming onFailure: $error", logClassName)
    }
}

internal fun LangGraphChatScreenStateManager.startStatusCycle(
    typingIndicatorUuid: String,
    replyToId: String,
) {
    // Cancelling first keeps a single cycle job writing to this indicator.
    cancelStatusCycle()
    val exceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            CoreLogger.log("Error in countdown job: $exception", logClassName)
        }

    statusCycleJob =
        viewModelScope.launch(exceptionHandler) {
            var currentIndex = 0

            while (true) {
                delay(statusCycleIntervalSeconds.toDuration(DurationUnit.SECONDS))

                // With eleven messages the index goes 1, 2, … 10, 0, 1.
                currentIndex = (currentIndex + 1) % cyclingStatusMessages.size

                val updatedComponent =
                    UIComponent.TypingIndicatorComponent(
                        uuid = typingIndicatorUuid,
                        replyToId = replyToId,
                        content = cyclingStatusMessages[currentIndex],
                    )

                // Stop cycling once the typing indicator is no longer present
                updateComponent(typingIndicatorUuid, updatedComponent) ?: break
            }
        }
}

internal fun LangGraphChatScreenStateManager.cancelStatusCycle() {
    statusCycleJob?.cancel(CancellationException("Cancelling status cycle job"))
    statusCycleJob = null
}
