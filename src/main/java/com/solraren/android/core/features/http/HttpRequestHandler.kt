/*
 * Adapts the legacy HTTP handler to the unified network interface. Unified request options are
 * converted to legacy ones, the legacy handler runs the GET or POST, and its response is copied
 * field by field into a new unified response. A separate helper sorts integer status codes into
 * categories.
 */
package com.solraren.android.core.features.http

/**
 * The ranges are inclusive, so 299 is SUCCESS; any code outside 100..599, such as 0 or 600, maps
 * to UNDEFINED.
 */
internal fun Int.toHttpStatusCategory(): HttpStatusCodeCategory {
    return when {
        this in 100..199 -> HttpStatusCodeCategory.INFORMATIONAL
        this in 200..299 -> HttpStatusCodeCategory.SUCCESS
        this in 300..399 -> HttpStatusCodeCategory.REDIRECTION
        this in 400..499 -> HttpStatusCodeCategory.CLIENT_ERROR
        this in 500..599 -> HttpStatusCodeCategory.SERVER_ERROR
        else -> HttpStatusCodeCategory.UNDEFINED
    }
}

internal fun com.solraren.core.network.RequestOptions.toLegacy() =
        RequestOptions(endpoint, headers, timeoutConnect, timeoutRead)

internal fun HttpRequestHandler.toUnified() =
    object : com.solraren.core.network.HttpRequestHandler {
        override fun handleGet(options: com.solraren.core.network.RequestOptions) =
            this@toUnified.handleGet(options.toLegacy()).toUnified()

        override fun handlePost(options: com.solraren.core.network.RequestOptions, data: ByteArray) =
            this@toUnified.handlePost(options.toLegacy(), data).toUnified()
    }

internal fun HttpResponse.toUnified() =
    com.solraren.core.network.HttpResponse().also {
        it.endpoint = endpoint
        it.headers = headers
        it.status = status
        it.stringResponse = stringResponse
        it.exception = exception
        it.timeSpentMsec = timeSpentMsec
        it.dataSentBytes = dataSentBytes
    }
