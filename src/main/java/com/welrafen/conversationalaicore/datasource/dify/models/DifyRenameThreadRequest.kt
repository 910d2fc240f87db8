/*
 * Serializes a new thread name as a single JSON field, name.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.Serializable

@Serializable
data class DifyRenameThreadRequest(
    val name: String
)
