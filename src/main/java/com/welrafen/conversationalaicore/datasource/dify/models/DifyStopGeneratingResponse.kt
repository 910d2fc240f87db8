/*
 * Decodes a reply carrying one optional result string, which stays null when absent.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.Serializable

@Serializable
data class DifyStopGeneratingResponse(
    val result: String? = null
)
