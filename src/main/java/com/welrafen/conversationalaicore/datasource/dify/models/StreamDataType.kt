/*
 * Labels a streamed chunk as empty, AI text or a function call, each carrying a type string.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

sealed class StreamDataType(val type: String?) {
    data object NA : StreamDataType(null)
    data class AI(val content: String?) : StreamDataType("ai")
    data class Function(val kwargs: DifyQueryResponse.Kwargs?) : StreamDataType("function")
}
