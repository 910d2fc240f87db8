// Stand-in for the analytics SDK's HTTP layer (absent). It sends nothing by itself: a request goes to
// the handler a host set through InternalCSQ.setHttpRequestHandler, and without one it fails as offline.
package com.solraren.core.network

class RequestOptions(
    val endpoint: String,
    val headers: Map<String, String> = emptyMap(),
    val timeoutConnect: Int = 1000,
    val timeoutRead: Int = 10000,
)

class HttpResponse {
    var endpoint: String = ""
    var headers: Map<String, List<String>> = emptyMap()
    var status: Int = 0
    var stringResponse: String? = null
    var exception: Exception? = null
    var timeSpentMsec: Long = 0L
    var dataSentBytes: Long = 0L
}

interface HttpRequestHandler {
    fun handleGet(options: RequestOptions): HttpResponse

    fun handlePost(options: RequestOptions, data: ByteArray): HttpResponse
}

class HttpClient {
    fun get(endpoint: String, headers: Map<String, String>): HttpResponse =
        requestHandler?.handleGet(RequestOptions(endpoint, headers)) ?: offline(endpoint)

    fun post(endpoint: String, headers: Map<String, String>, data: ByteArray): HttpResponse =
        requestHandler?.handlePost(RequestOptions(endpoint, headers), data) ?: offline(endpoint)

    private fun offline(endpoint: String) = HttpResponse().also {
        it.endpoint = endpoint
        it.exception = java.io.IOException("the analytics stand-in sends nothing")
    }

    companion object {
        @Volatile
        private var requestHandler: HttpRequestHandler? = null

        fun setRequestHandler(handler: HttpRequestHandler) {
            requestHandler = handler
        }
    }
}
