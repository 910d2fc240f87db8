/*
 * Declares the contract for the thread list screen: fetching, paging, renaming and deleting
 * threads, with results published through a ChatThreadsScreenState flow.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.threads.ChatThreadsScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal interface ChatThreadsStateManager : StateManager<ChatThreadsScreenState> {
    fun fetchNextPage()
    fun deleteThread(threadId: String)
    fun renameThread(threadId: String, newName: String)
    fun fetchThreads()
    /**
     * Restates the inherited scope and state flow with the same types.
     */
    override val viewModelScope: CoroutineScope
    override val mutableUiState: MutableStateFlow<ChatThreadsScreenState>
}
