/*
 * Turns a flow of conversation responses into a cold flow of filtered activity lists by wrapping
 * each downstream collector in an ActivityFilterCollector.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse
import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse.Activity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivityFlow(private val upstream: Flow<ConversationApiResponse>, private val viewModel: ConversationalAISharedViewModel) : Flow<List<Activity>> {
    override suspend fun collect(collector: FlowCollector<List<Activity>>) {
        // Each call to collect starts its own upstream collection.
        upstream.collect(ActivityFilterCollector(collector, viewModel))
    }
}
