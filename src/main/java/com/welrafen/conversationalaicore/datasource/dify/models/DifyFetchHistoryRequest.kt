/*
 * Holds a thread id plus paging limit and offset, each kept as text rather than numbers.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

data class DifyFetchHistoryRequest(
    val threadId: String,
    val limit: String,
    val offset: String
)
