/*
 * One page of thread entries plus paging hints, hasMore and limit.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

data class ThreadsResponse(
    val threadItem: List<ThreadItem> = emptyList(),
    val hasMore: Boolean? = null,
    val limit: Int? = null
) {
    data class ThreadItem(
        val createdAt: Int? = null,
        val name: String? = null,
        val status: String? = null,
        val threadId: String? = null,
        val updatedAt: Int? = null
    )
}
