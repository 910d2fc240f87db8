/*
 * Holds one optional result string, null when not supplied.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

data class StopStreamingResponse(
    val result: String? = null
)
