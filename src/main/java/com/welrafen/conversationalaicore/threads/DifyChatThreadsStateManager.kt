/*
 * Holds the state of the chat-thread list screen and changes it through a provider. Each public
 * method launches a coroutine on viewModelScope and awaits the provider's Result. On success or
 * failure it logs, then writes a new copy of ChatThreadsScreenState into mutableUiState through
 * setState. fetchThreads replaces the list, and fetchNextPage appends to it with the last loaded
 * thread as the cursor. renameThread and deleteThread change the loaded list only after the
 * provider confirms the change.
 */
package com.welrafen.conversationalaicore.threads

import com.welrafen.conversationalaicore.aihub.cache.AiHubCacheManager
import com.welrafen.conversationalaicore.datasource.ChatThreadsStateManager
import com.welrafen.conversationalaicore.datasource.local.LocalDataSource
import com.welrafen.conversationalaicore.datasource.local.LocalDataSourceImpl
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.mapToChatThreads
import com.welrafen.conversationalaicore.utils.setState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DifyChatThreadsStateManager(
    private val provider: AiProviderContract,
    override val viewModelScope: CoroutineScope,
    override val localDataSource: LocalDataSource = LocalDataSourceImpl(),
    private val aiHubCacheManager: AiHubCacheManager? = null
) : ChatThreadsStateManager {

    /**
     * Read from the runtime class, so a subclass logs under its own name.
     */
    private val logClassName = this::class.simpleName

    init {
        // Runs at construction, before mutableUiState is initialised. When the stored provider
        // name differs from the current setting, storage is wiped before the new name is saved, so
        // data kept for another provider is not reused. When the names match, nothing happens.
        if (ConversationalAISettings.currentAIProvider.qualifier != localDataSource.aiProviderName) {
            localDataSource.cleanStorage()
            localDataSource.aiProviderName = ConversationalAISettings.currentAIProvider.qualifier
        }
    }

    override val mutableUiState: MutableStateFlow<ChatThreadsScreenState> =
        MutableStateFlow(ChatThreadsScreenState.initialState)

    override fun fetchThreads() {
        viewModelScope.launch {
            // Loading is flagged before the suspending call so the screen can show progress while
            // the request runs.
            setState { copy(isLoading = true) }
            val response = provider.fetchThreads()
            response.onSuccess { threadsResponse ->
                CoreLogger.log(
                    message = "Fetched threads successfully",
                    tag = logClassName
                )
                // Replaces the whole list and clears any earlier error. A null hasMore counts as
                // false, so paging stops unless the provider says true.
                setState {
                    copy(
                        isLoading = false,
                        error = null,
                        threads = threadsResponse.mapToChatThreads(),
                        hasMore = threadsResponse.hasMore == true
                    )
                }
            }
                .onFailure { error ->
                    CoreLogger.log(
                        message = "Error fetching threads: ${error.message}",
                        tag = logClassName
                    )
                    // Only loading and error change, so a failed refresh keeps the previously
                    // shown threads and hasMore.
                    setState {
                        copy(
                            isLoading = false,
                            error = error.message
                        )
                    }
                }
        }
    }

    override fun fetchNextPage() {
        viewModelScope.launch {
            // Headers are skipped so the cursor is the last real thread. If the list has no
            // thread, no request is sent.
            val lastItem = mutableUiState.value.threads
                .filterIsInstance<ChatThreadsUiComponent.ChatThreadsUiInfo>()
                .lastOrNull()
                ?: return@launch

            // The last thread's conversationId is passed as the paging cursor.
            val response = provider.fetchThreads(lastItem.conversationId)
            response.onSuccess { threadsResponse ->
                CoreLogger.log(
                    message = "Fetched threads successfully",
                    tag = logClassName
                )
                val fetchedItems = threadsResponse.mapToChatThreads()
                // Only a header in first position is checked. A page that starts with a thread
                // never counts as a repeat.
                val header = fetchedItems.firstOrNull() as? ChatThreadsUiComponent.Header
                // The first fetched header repeats the last shown one when a day group continues across pages
                val lastHeader = header != null &&
                        (mutableUiState.value.threads
                            .filterIsInstance<ChatThreadsUiComponent.Header>()
                            .lastOrNull()
                            ?.content?.equals(other = header.content,
                                ignoreCase = true) == true)

                setState {
                    this.copy(
                        isLoading = false,
                        threads = if (lastHeader) {
                            // Example: the shown list ends [Header "Today", A] and the fetch
                            // returns [Header "today", B]. The names match ignoring case, so only
                            // B is appended. The identity check drops just that one header
                            // instance.
                            this.threads.plus(
                                fetchedItems.filter { it !== header }
                            )
                        } else {
                            // With no repeated header, the page is appended as returned, headers
                            // included.
                            this.threads.plus(fetchedItems)
                        },
                        hasMore = threadsResponse.hasMore == true
                    )
                }
            }
                .onFailure { error ->
                    CoreLogger.log(
                        message = "Error fetching threads: ${error.message}",
                        tag = logClassName
                    )
                    // The loaded pages stay as they are, so fetchNextPage can be called again from
                    // the same last thread.
                    setState {
                        copy(
                            isLoading = false,
                            error = error.message
                        )
                    }
                }
        }
    }

    override fun renameThread(threadId: String, newName: String) {
        viewModelScope.launch {
            provider.renameThread(threadId, newName)
                .onSuccess { renameResponse ->
                    CoreLogger.log(
                        message = "Thread renamed successfully: ${renameResponse.threadId}",
                        tag = logClassName
                    )
                    // Every ChatThreadsUiInfo with the matching conversationId gets the new title.
                    // If none matches, the list keeps its content.
                    setState {
                        // Update the thread name in the local list
                        val updatedThreads = threads.map { thread ->
                            if (thread is ChatThreadsUiComponent.ChatThreadsUiInfo &&
                                thread.conversationId == threadId
                            ) {
                                thread.copy(conversationTitle = newName)
                            } else {
                                thread
                            }
                        }
                        copy(threads = updatedThreads)
                    }
                }
                .onFailure { error ->
                    CoreLogger.log(
                        message = "Error renaming thread: ${error.message}",
                        tag = logClassName
                    )
                    setState {
                        // The list keeps the old title and only the error message is shown.
                        copy(error = error.message)
                    }
                }
        }
    }

    override fun deleteThread(threadId: String) {
        viewModelScope.launch {
            provider.deleteThread(threadId)
                .onSuccess { deleteResponse ->
                    CoreLogger.log(
                        message = "Thread deleted successfully: ${deleteResponse.threadId}",
                        tag = logClassName
                    )
                    setState {
                        // Remove the thread from the list
                        val updatedThreads = threads.toMutableList()
                        // Only the first thread with this id is removed.
                        val threadIndex = updatedThreads.indexOfFirst {
                            it is ChatThreadsUiComponent.ChatThreadsUiInfo && it.conversationId == threadId
                        }
                        if (threadIndex != -1) {
                            updatedThreads.removeAt(threadIndex)

                            // Check if there are any other threads remaining below with the same header
                            val headerIndex = updatedThreads.subList(0, threadIndex).indexOfLast {
                                it is ChatThreadsUiComponent.Header
                            }
                            if (headerIndex != -1) {
                                // Items after that header are scanned up to the next header. In
                                // the example nothing follows H2, so H2 is removed. Deleting A
                                // from [H1, A, H2, B] stops the scan at H2 right away, so H1 is
                                // removed instead.
                                val hasThreadsUnderHeader = updatedThreads.subList(
                                    headerIndex + 1,
                                    updatedThreads.size
                                ).takeWhile { it !is ChatThreadsUiComponent.Header }
                                    .any { it is ChatThreadsUiComponent.ChatThreadsUiInfo }
                                if (!hasThreadsUnderHeader) {
                                    // No threads remaining under this header, remove the header
                                    updatedThreads.removeAt(headerIndex)
                                }
                            }
                        }
                        // Clear recent thread cache if this was the cached thread
                        aiHubCacheManager?.clearRecentThreadIfMatches(threadId)

                        // Only threads is replaced; loading, hasMore and error keep their values.
                        copy(threads = updatedThreads)
                    }
                }
                .onFailure { error ->
                    CoreLogger.log(
                        message = "Error deleting thread: ${error.message}",
                        tag = logClassName
                    )
                    setState {
                        // The thread stays in the list and only the error message is set.
                        copy(error = error.message)
                    }
                }
        }
    }
}
