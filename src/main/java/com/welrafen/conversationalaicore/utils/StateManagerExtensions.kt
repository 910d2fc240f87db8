/*
 * Extension functions that read and edit the chat component list held in a StateManager's
 * mutableUiState. Each editing function takes the single file-wide mutex, copies the list, changes
 * the copy and writes back a new ChatScreenState; any exception is logged and the state is left as
 * it was. The finder functions read the current value without the lock and match ids ignoring
 * case. Higher-level operations such as splitting, moving and removing failed messages are built
 * from several of these calls, and each call takes and releases the lock on its own.
 */
package com.welrafen.conversationalaicore.utils

import com.welrafen.conversationalaicore.chat.ChatScreenState
import com.welrafen.conversationalaicore.chat.hasRenderableContent
import com.welrafen.conversationalaicore.datasource.StateManager
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.GrayAreaModule
import com.welrafen.conversationalaicore.models.UIComponent
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.reflect.KClass

/**
 * Log tag passed to CoreLogger by every error handler in this file.
 */
const val TAG = "StateManagerExtensions"
/**
 * One top-level lock shared by every StateManager instance in the process, created on first use;
 * it serialises the read-copy-write steps of all editing functions below.
 */
private val mutex by lazy { Mutex() }

/**
 * Matches a bracketed inline token such as "[fwq_3]" or "[g_area_12]"; group 1 holds the token
 * without brackets, e.g. "fwq_3".
 */
val inlineSplitTokenRegex = Regex("\\[((?:g_area|fwq)_\\d+)]")

/**
 * Uses Kotlin's String?.equals: two nulls count as equal, a null and a non-null never do, and
 * letters are compared without case.
 */
private fun String?.isSameIdAs(other: String?): Boolean = this.equals(other, ignoreCase = true)

/**
 * The update lambda gets the current state both as its receiver and as its argument, and its
 * result becomes the new state; if it throws, the error is logged and the state keeps its old
 * value.
 */
suspend fun <T> StateManager<T>.setState(update: T.(currentState: T) -> T) {
    mutex.withLock {
        try {
            mutableUiState.value = mutableUiState.value.update(mutableUiState.value)
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
    }
}

/**
 * Appends the component to the end of the list; the passed component is returned whether or not
 * the write went through.
 */
suspend fun StateManager<ChatScreenState>.addComponent(component: UIComponent) : UIComponent? {
    mutex.withLock {
        try {
            val newState = mutableUiState.value.let {
                it.copy(chatComponents = it.chatComponents.toMutableList().apply {
                    add(component)
                })
            }
            mutableUiState.value = newState
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
        return component
    }
}

/**
 * A null uuid returns at once without taking the lock.
 */
suspend fun StateManager<ChatScreenState>.removeComponent(uuid: String?) {
    if (uuid == null)
        return

    mutex.withLock {
        try {
            val newState = mutableUiState.value.let {
                it.copy(chatComponents = it.chatComponents.toMutableList().apply {
                    // Removes every component whose uuid matches, not just the first.
                    removeAll { up -> up.uuid.isSameIdAs(uuid) }
                })
            }
            mutableUiState.value = newState
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
    }
}

/**
 * Replaces only the first component with a matching uuid and returns the new component; returns
 * null when no id matches or the update throws.
 */
suspend fun StateManager<ChatScreenState>.updateComponent(
    uuid: String,
    component: UIComponent
): UIComponent? {
    mutex.withLock {
        try {
            val updatedList = mutableUiState.value.chatComponents.toMutableList()

            val index = updatedList.indexOfFirst { it.uuid.isSameIdAs(uuid) }
            if (index != -1) {
                updatedList[index] = component
                mutableUiState.value = mutableUiState.value.copy(chatComponents = updatedList)
                return component
            }
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
        return null
    }
}

/**
 * Appends a streamed chunk to the AI message with this uuid; when no component matches, or the
 * match is not an AI message, the list is written back with its contents unchanged.
 */
suspend fun StateManager<ChatScreenState>.updateMessageContent(uuid: String, messageChunk: String) {
    mutex.withLock {
        try {
            val currentUiState = mutableUiState.value
            val currentComponents = currentUiState.chatComponents
            val updatedComponents = currentComponents.toMutableList()
            val index = updatedComponents.indexOfFirst { it.uuid.isSameIdAs(uuid) }

            if (index != -1) {
                val component = updatedComponents[index]
                if (component is UIComponent.AiMessageComponent) {
                    val updatedComponent = component.appendMessageChunk(messageChunk)
                    updatedComponents[index] = updatedComponent
                }
            }
            mutableUiState.value = currentUiState.copy(chatComponents = updatedComponents)
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
    }
}

/**
 * The chunk is joined to the existing text first and stripUnhandledInlineTokens is run on the
 * whole joined text, not on the chunk alone.
 */
fun UIComponent.AiMessageComponent.appendMessageChunk(messageChunk: String): UIComponent.AiMessageComponent {
    val rawContent = messageContent + messageChunk
    return copy(messageContent = stripUnhandledInlineTokens(rawContent))
}

/**
 * Splits an AI message at its first inline token: the text before the token stays in place,
 * the inline component for the token follows it, and the text after the token continues in a new AI message.
 */
suspend fun StateManager<ChatScreenState>.splitAiMessageAtInlineToken(
    aiMessageComponentUuid: String,
    receivedGrayAreaModules: Map<String, GrayAreaModule> = emptyMap(),
    receivedInlineFollowUpQuestions: Map<String, String> = emptyMap()
): UIComponent.AiMessageComponent? {
    // Only the first token in the message is handled; the returned continuation may still hold
    // later tokens, and calling this again with its uuid splits off the next one.
    val aiComponent = findAIMessageComponent(aiMessageComponentUuid) ?: return null
    val match = inlineSplitTokenRegex.find(aiComponent.messageContent) ?: return null
    val token = match.groupValues[1]
    // For "Intro [fwq_2] rest": token is "fwq_2", prefix is "Intro " (text before the match) and
    // suffix is " rest" (text after the closing bracket).
    val prefix = aiComponent.messageContent.substring(0, match.range.first)
    val suffix = aiComponent.messageContent.substring(match.range.last + 1)

    val middleComponent = when {
        // The question text comes from the received map; when the token has no entry yet it is the
        // empty string.
        token.startsWith("fwq") -> UIComponent.InLineFollowUpQuestionComponent(
            replyToId = aiComponent.replyToId,
            id = token,
            question = receivedInlineFollowUpQuestions[token].orEmpty()
        )

        token.startsWith("g_area") -> {
            val module = receivedGrayAreaModules[token]
            when {
                // No module received yet: show a placeholder keyed by the token
                module == null -> UIComponent.GrayAreaComponent(
                    replyToId = aiComponent.replyToId,
                    module = GrayAreaModule(token)
                )

                // A received module with nothing renderable yields no middle component, so the
                // token is dropped and only the text around it is kept.
                module.hasRenderableContent() -> UIComponent.GrayAreaComponent(
                    replyToId = aiComponent.replyToId,
                    module = module
                )

                else -> null
            }
        }

        else -> return null
    }

    // The new message inherits replyToId and citations from the original, with feedback hidden.
    val continuationComponent = UIComponent.AiMessageComponent(
        replyToId = aiComponent.replyToId,
        messageContent = suffix,
        feedbackType = FeedbackType.Hidden,
        citations = aiComponent.citations
    )

    // With no text before the token the original message is removed instead of being left empty:
    // the middle component (if any) is inserted in its place, followed by the continuation.
    if (prefix.isEmpty()) {
        if (middleComponent != null) {
            insertComponentBefore(aiComponent.uuid, middleComponent)
            insertComponentAfter(middleComponent.uuid, continuationComponent)
        } else {
            insertComponentBefore(aiComponent.uuid, continuationComponent)
        }
        removeComponent(aiComponent.uuid)
        return continuationComponent
    }

    // Otherwise the original keeps only the prefix, and the middle component and continuation are
    // inserted right after it in that order.
    updateComponent(aiComponent.uuid, aiComponent.copy(messageContent = prefix))
    if (middleComponent == null) {
        insertComponentAfter(aiComponent.uuid, continuationComponent)
    } else {
        insertComponentAfter(aiComponent.uuid, middleComponent)
        insertComponentAfter(middleComponent.uuid, continuationComponent)
    }

    return continuationComponent
}

/**
 * Reads the list once without the lock, then removes each user message whose bubble is in the
 * SendingFailed state through a separate removeComponent call.
 */
suspend fun StateManager<ChatScreenState>.removeFailedComponents() {
    mutableUiState.value.chatComponents
        .filterIsInstance<UIComponent.UserMessageComponent>()
        .filter { it.bubbleType is BubbleType.SendingFailed }
        .forEach { removeComponent(it.uuid) }
}

/**
 * Only components whose exact class is listed are removed; subclasses of a listed class are not
 * matched.
 */
suspend fun StateManager<ChatScreenState>.removeComponentByType(vararg  component: KClass<out UIComponent>) {
    mutex.withLock {
        try {
            // findAllComponentsByType does not take the lock, so calling it here inside withLock
            // cannot deadlock on the non-reentrant Mutex.
            val uuidsToRemove = findAllComponentsByType(*component).map { it.uuid }
            val newState = mutableUiState.value.copy(chatComponents = mutableUiState.value.chatComponents.toMutableList().apply {
                // These uuids are compared with plain contains, which is case-sensitive, unlike
                // the isSameIdAs checks elsewhere.
                removeAll { uuidsToRemove.contains(it.uuid) }
            })
            mutableUiState.value = newState
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
    }
}

/**
 * Clears the whole component list.
 */
suspend fun StateManager<ChatScreenState>.removeAllUIComponents() {
    mutex.withLock {
        try {
            mutableUiState.value = mutableUiState.value.copy(chatComponents = emptyList())
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
    }
}

/**
 * Appends the receiver list, in order, to the end of the view model's component list; a null list
 * does nothing.
 */
suspend fun List<UIComponent>?.addToUIState(viewModel: StateManager<ChatScreenState>) {
    if (this == null)
        return

    mutex.withLock {
        try {
            val newState =
                viewModel.mutableUiState.value.let {
                    it.copy(
                        chatComponents = it.chatComponents.toMutableList().apply {
                            // The labelled this is needed because a bare this inside apply refers
                            // to the mutable copy, not the list being added.
                            addAll(this@addToUIState)
                        }
                    )
                }
            viewModel.mutableUiState.value = newState
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
    }
}


/**
 * For [A, B], inserting X after A gives [A, X, B].
 */
suspend fun StateManager<ChatScreenState>.insertComponentAfter(
    uuid: String,
    component: UIComponent
) {
    mutex.withLock {
        try {
            val newState = mutableUiState.value.let {
               it.copy(chatComponents = it.chatComponents.toMutableList().apply {
                    val index = indexOfFirst { it.uuid.isSameIdAs(uuid) }
                    // Append at the end when the anchor component is not found
                    if (index != -1) add(index + 1, component) else add(component)
                })
            }
            mutableUiState.value = newState
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
    }
}

/**
 * For [A, B], inserting X before B gives [A, X, B].
 */
suspend fun StateManager<ChatScreenState>.insertComponentBefore(
    uuid: String,
    component: UIComponent
) {
    mutex.withLock {
        try {
            val newState = mutableUiState.value.let {
                it.copy(chatComponents = it.chatComponents.toMutableList().apply {
                    val index = indexOfFirst { it.uuid.isSameIdAs(uuid) }
                    // Append at the end when the anchor component is not found
                    if (index != -1) add(index, component) else add(component)
                })
            }
            mutableUiState.value = newState
        } catch (e: Exception) {
            CoreLogger.log("Error updating state: ${e.message}", TAG)
        }
    }
}

/**
 * Both components must exist, or nothing changes; the moved one is removed first and then inserted
 * before the target, so if both ids are the same the anchor is gone and the component ends up
 * appended at the end.
 */
suspend fun StateManager<ChatScreenState>.moveComponentAbove(
    uuidOfComponentToMove: String,
    uuidOfComponent: String
) {
    val componentToMove = findComponentById(uuidOfComponentToMove) ?: return
    val component = findComponentById(uuidOfComponent) ?: return
    removeComponent(uuidOfComponentToMove)
    insertComponentBefore(component.uuid, componentToMove)
}

/**
 * Same steps as moveComponentAbove, but the component is reinserted after the target.
 */
suspend fun StateManager<ChatScreenState>.moveComponentBelow(
    uuidOfComponentToMove: String,
    uuidOfComponent: String
) {
    val componentToMove = findComponentById(uuidOfComponentToMove) ?: return
    val component = findComponentById(uuidOfComponent) ?: return
    removeComponent(uuidOfComponentToMove)
    insertComponentAfter(component.uuid, componentToMove)
}

/**
 * Returns null instead of -1 when no component matches.
 */
fun StateManager<ChatScreenState>.findComponentIndexById(uuid: String): Int? {
    val index =
        mutableUiState.value.chatComponents.indexOfFirst { component -> component.uuid.isSameIdAs(uuid) }
    return if (index == -1) null else index
}

fun StateManager<ChatScreenState>.findComponentById(uuid: String): UIComponent? {
    return mutableUiState.value.chatComponents.find { component -> component.uuid.isSameIdAs(uuid) }
}

/**
 * Needs at least one non-empty id; the first user message matching either the uuid or the queryId
 * is returned.
 */
fun StateManager<ChatScreenState>.findUserMessageComponent(uuid: String? = null, queryId: String? = null): UIComponent.UserMessageComponent? {
    if (uuid.isNullOrEmpty() && queryId.isNullOrEmpty()) return null
    return mutableUiState.value.chatComponents.filterIsInstance<UIComponent.UserMessageComponent>()
        .firstOrNull { component ->
            component.uuid.isSameIdAs(uuid) || component.queryId.isSameIdAs(queryId)
        }
}

/**
 * Needs at least one non-empty id; the first AI message matching either the uuid or the replyToId
 * is returned.
 */
fun StateManager<ChatScreenState>.findAIMessageComponent(uuid: String? = null, replyToId: String? = null): UIComponent.AiMessageComponent? {
    if (uuid.isNullOrEmpty() && replyToId.isNullOrEmpty()) return null
    return mutableUiState.value.chatComponents.filterIsInstance<UIComponent.AiMessageComponent>()
        .firstOrNull { component ->
            component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
        }
}

fun StateManager<ChatScreenState>.findAllComponentsByType(
    vararg types: KClass<out UIComponent>
): List<UIComponent> {
    // Compares exact runtime classes, so a component matches only if its own class is among the
    // given types.
    return mutableUiState.value.chatComponents.filter { component -> types.contains(component::class) }
}

/**
 * Returns null when all three ids are null or empty; otherwise every component that matches the
 * fields checked for its type, in list order.
 */
fun StateManager<ChatScreenState>.findComponentsBy(
    uuid: String? = null,
    queryId: String? = null,
    replyToId: String? = null
): List<UIComponent>? {
    if (uuid.isNullOrEmpty() && replyToId.isNullOrEmpty() && queryId.isNullOrEmpty()) return null
    // A query's replies carry its queryId as their replyToId, so a queryId also finds its answer's components.
    val replyToId = replyToId ?: queryId
    // The when has no else branch, so each new UIComponent subtype needs its own case here to
    // compile.
    return mutableUiState.value.chatComponents.filter { component ->
        when (component) {
            is UIComponent.HorizontalDividerComponent -> component.uuid.isSameIdAs(uuid)
            is UIComponent.TypingIndicatorComponent -> component.uuid.isSameIdAs(uuid)
            is UIComponent.StopGeneratingComponent -> component.uuid.isSameIdAs(uuid) ||
                    component.sentMessageBubbleComponentId.isSameIdAs(queryId)

            is UIComponent.UserMessageComponent -> component.uuid.isSameIdAs(uuid) || component.queryId.isSameIdAs(queryId)
            is UIComponent.AiMessageComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
            is UIComponent.ReferencesComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
            is UIComponent.ReferenceCountChipComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
            is UIComponent.FollowUpQuestionsComponent -> component.uuid.isSameIdAs(uuid)
            is UIComponent.InLineFollowUpQuestionComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
            is UIComponent.EndOfAnswerFollowUpQuestionsComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
            is UIComponent.KeyPointsComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
            is UIComponent.EarlySummaryComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
            is UIComponent.AdsComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId) || component.replyToId.isSameIdAs(queryId)
            is UIComponent.AdsLabel -> component.uuid.isSameIdAs(uuid)
            is UIComponent.GrayAreaComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
            is UIComponent.DrugMonographComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
            is UIComponent.ErrorComponent -> component.uuid.isSameIdAs(uuid) || component.replyToId.isSameIdAs(replyToId)
        }
    }
}

/**
 * Text each component type adds to a copied answer; a gray area with blank content and all other
 * types add nothing.
 */
private fun UIComponent.copyableContent(): String? {
    return when (this) {
        is UIComponent.EarlySummaryComponent -> earlySummary
        is UIComponent.KeyPointsComponent -> keyPoints
        is UIComponent.AiMessageComponent -> messageContent
        is UIComponent.GrayAreaComponent -> module.content.takeIf { it.isNotBlank() }
        else -> null
    }
}

/**
 * For an AI message "Hi" and key points "A" with this replyToId, the result is "Hi\n\nA"; blank
 * texts are skipped and order follows the component list.
 */
fun StateManager<ChatScreenState>.buildCopyContent(replyToId: String): String =
    findComponentsBy(replyToId = replyToId)
        .orEmpty()
        .mapNotNull { it.copyableContent() }
        .filter { it.isNotBlank() }
        .joinToString(separator = "\n\n")


/** Same as the copy content. */
fun StateManager<ChatScreenState>.buildAnalyticsAnswer(replyToId: String): String =
    buildCopyContent(replyToId)

/** Word count for analytics. */
fun analyticsWordCount(text: String): Int =
    text.trim().split("\\s+".toRegex()).filter { it.isNotEmpty() }.size
