/*
 * Carries one query text; only query is required, other fields may be null.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

import com.welrafen.conversationalaicore.models.QueryContext

data class SendQueryRequest(
    val threadId: String?,
    val query: String,
    val promptId: String?,
    val queryContext: QueryContext?,
    val qid: String?
)
