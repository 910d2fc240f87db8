package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.provider.models.FetchHistoryRequest
import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.setState

class FetchConversationHistoryAction(
    private val event: ConversationalAIEvent.FetchHistory,
    private val manager: DifyChatScreenStateManager
) {
    suspend fun invoke() {
        // The event's id wins over the stored one; a null or empty id stops here, before any
        // request is made.
        val conversationId = event.conversationId ?: manager.localDataSource.getConversationId()
        if (conversationId.isNullOrEmpty()) {
            manager.setState { copy(isLoading = true) }
            return
        }

        // The chosen id is stored so later calls can reuse it.
        manager.localDataSource.setConversationId(conversationId)
        manager.setState { copy(isLoading = false) }

        // At most 100 history entries are requested.
        val requestParams = FetchHistoryRequest(conversationId = conversationId, limit = "100", firstId = "")
        val result = manager.provider.fetchConversationHistory(requestParams)

        result.onSuccess { response ->
            val ignoredChatActivityList = response.historyData.filter {
                // Keeps only activities whose runId the local store does not mark as ignored.
                !manager.localDataSource.isChatActivityIgnored(it.runId)
            }
            val uiComponents: List<UIComponent> = ignoredChatActivityList.flatMap { item ->
                val runId = item.runId.orEmpty()
                val references = item.references
                val keyPoints = item.summary.orEmpty()
                val followUpQuestions = item.followUpQuestions

                // Each item expands in a fixed order: user message, optional key points, AI
                // answer, then references and follow-ups, each preceded by a divider. An item with
                // references only gives four components: user, AI, divider, references.
                buildList<UIComponent> {
                    add(
                        UIComponent.UserMessageComponent(
                            runId = item.runId,
                            message = item.query.orEmpty(),
                            bubbleType = BubbleType.Sent,
                            uniqueId = generateUniqueId()
                        )
                    )
                    if (keyPoints.isNotEmpty()) add(UIComponent.KeyPointsComponent(runId = runId, keyPoints = keyPoints))
                    add(
                        UIComponent.AiMessageComponent(
                            runId = runId,
                            message = item.answer.orEmpty(),
                            feedbackType = FeedbackType.Na
                        )
                    )
                    if (references.isNotEmpty()) {
                        add(UIComponent.HorizontalDividerComponent())
                        add(UIComponent.ReferencesComponent(runId = runId, references = references))
                    }
                    if (followUpQuestions.isNotEmpty()) {
                        add(UIComponent.HorizontalDividerComponent())
                        add(UIComponent.FollowUpQuestionsComponent(runId = runId, followUpQuestions = followUpQuestions))
                    }
                }
            }
            // Replaces the whole message list rather than appending.
            manager.setState { copy(messages = uiComponents, isLoading = true) }
        }

        result.onFailure {
            CoreLogger.log("fetchConversationHistory onFailure: $it", manager.logClassName)
            // Only a not-found error notifies the listener and resets the stored id; other
            // failures keep it.
            if (it is ResourceNotFoundException) {
                manager.conversationalAIApiErrorListener?.onPageNotFound()
                manager.localDataSource.resetConversationId()
            }
            manager.setState { copy(isLoading = true) }
        }
    }
}
