/*
 * Waits a fixed number of seconds after a question is sent, then checks the message list to decide
 * what happened. A SENT bubble with the activity id counts as the acknowledgement, and a RECEIVED
 * bubble replying to it counts as the answer. If only the answer is missing, a stop-generating
 * bubble is shown; otherwise the question is marked as failed and the socket is dropped.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.logging.Logger
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

internal suspend fun ConversationalAISharedViewModel.awaitBotResponse(activityId: String, questionId: String) {
    delay(ConversationalAISettings.defaultWaitTimeForBotResponse.toDuration(DurationUnit.SECONDS))
    Logger.log("Delay Completed -> $activityId and $questionId")
    // Matches on activityId, not questionId, so the sent bubble must already carry the server id.
    val isQuestionAckReceived = _uiState.value.messages.any { it.id == activityId && it.bubbleType == BubbleType.SENT }
    Logger.log("Is Question Ack Received -> $isQuestionAckReceived")
    val isAnswerReceived = _uiState.value.messages.any { it.replyToId == activityId && it.bubbleType == BubbleType.RECEIVED }
    when {
        isAnswerReceived && isQuestionAckReceived -> {
            Logger.log(message = "Question and Answer both received in the stream")
        }
        // An answer without an acknowledgement skips this branch and falls through to the failure
        // branch.
        isQuestionAckReceived -> {
            Logger.log(message = "Answer not received, showing Stop generating bubble")
            showStopGeneratingBubble(activityId = activityId)
        }
        else -> {
            Logger.log(message = "Question Ack not received, showing Sending Failed")
            conversationalAIRepository.ignoreActivity(activityId)
            isSocketConnected = false
            conversationalAIRepository.disconnect()
            updateChatBubble(
                id = questionId,
                bubbleType = BubbleType.SENDING_FAILED
            )
            updateTypingState(isTyping = false)
        }
    }
}
