/*
 * Adapts the package's own handler, options and response types to and from the core network types.
 * A handler installed here is wrapped so core requests are converted down, handled, and the
 * response converted back up.
 */
package com.solraren.internal

fun HttpRequestHandler.toUnified(): com.solraren.core.network.HttpRequestHandler {
    // Each call builds a fresh local RequestOptions, invokes the wrapped handler synchronously,
    // and converts its response.
    return object : com.solraren.core.network.HttpRequestHandler {
        override fun handleGet(options: com.solraren.core.network.RequestOptions): com.solraren.core.network.HttpResponse {
            return this@toUnified.handleGet(options.toCsq()).toUnified()
        }

        override fun handlePost(
            options: com.solraren.core.network.RequestOptions,
            data: ByteArray
        ): com.solraren.core.network.HttpResponse {
            return this@toUnified.handlePost(options.toCsq(), data).toUnified()
        }
    }
}

/**
 * All four fields are passed explicitly, so RequestOptions' defaults never apply here.
 */
fun com.solraren.core.network.RequestOptions.toCsq(): RequestOptions {
    return RequestOptions(
        endpoint = this.endpoint,
        headers = this.headers,
        timeoutConnect = this.timeoutConnect,
        timeoutRead = this.timeoutRead,
    )
}

fun HttpResponse.toUnified(): com.solraren.core.network.HttpResponse {
    // Seven fields are copied one by one onto a new core response.
    return com.solraren.core.network.HttpResponse().also {
        it.endpoint = this.endpoint
        it.headers = this.headers
        it.status = this.status
        it.stringResponse = this.stringResponse
        it.exception = this.exception
        it.timeSpentMsec = this.timeSpentMsec
        it.dataSentBytes = this.dataSentBytes
    }
}
