package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.Serializable

/**
 * Request body for renaming a thread.
 */
@Serializable
data class LangGraphRenameThreadRequest(
    val name: String
)
