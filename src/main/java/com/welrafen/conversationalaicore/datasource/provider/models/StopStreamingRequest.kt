/*
 * Wraps a single non-null taskId for a stop-streaming request.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

data class StopStreamingRequest(
    val taskId: String
)
