package com.solraren.internal

import com.solraren.core.CoreSdk

object InternalCSQ {
    /**
     * Wraps the handler before installing it in the core SDK.
     */
    fun setHttpRequestHandler(httpRequestHandler: HttpRequestHandler) {
        CoreSdk.setHttpRequestHandler(httpRequestHandler.toUnified())
    }
}
