/*
 * Filters each conversation response down to the activities that are not ignored and forwards that
 * list to a downstream list collector.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse.Activity

import kotlinx.coroutines.flow.FlowCollector

class ActivityFilterCollector(private val downstream: FlowCollector<List<Activity>>, private val viewModel: ConversationalAISharedViewModel) : FlowCollector<ConversationApiResponse> {
    override suspend fun emit(response: ConversationApiResponse) {
        val repo = viewModel.conversationalAIRepository
        // Drop activities without an id and those that are, or reply to, ignored activities
        val filteredList = response.activities?.filter {
            // Because `or` does not short-circuit, all three checks run for every activity, so
            // activitiesToIgnore() is called twice per item.
            !((it.id == null) or (repo.activitiesToIgnore().contains(it.replyToId) or repo.activitiesToIgnore().contains(it.id)))
        }
        // A null activities list emits nothing, but a list whose items are all filtered out still
        // emits an empty list.
        filteredList?.let {
            downstream.emit(it)
        }
    }
}
