// Stand-in for a live-comments SDK model (not served by the registry).
package com.dorvolia.src.model.network.error

data class NetworkError(val message: String?, val statusCode: Int, val responseBody: String?)
