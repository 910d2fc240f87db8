// Stand-in for the analytics SDK's public HTTP hook types (absent): what a host's request handler
// receives and answers (InternalCSQ.setHttpRequestHandler).
package com.solraren.internal

interface HttpRequestHandler {
    fun handleGet(options: RequestOptions): HttpResponse

    fun handlePost(options: RequestOptions, data: ByteArray): HttpResponse
}

class HttpResponse(
    val endpoint: String,
    val headers: Map<String, List<String>> = emptyMap(),
    val status: Int = 0,
    val stringResponse: String? = null,
    val exception: Exception? = null,
    val timeSpentMsec: Long = 0L,
    val dataSentBytes: Long = 0L,
)
