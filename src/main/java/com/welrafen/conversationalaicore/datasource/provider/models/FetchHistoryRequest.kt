/*
 * Identifies one history page of a thread, with limit and offset given as strings.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

data class FetchHistoryRequest(val threadId: String, val limit: String, val offset: String)
