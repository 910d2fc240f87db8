package com.welrafen.wbmdcommons.extensions

import android.net.Uri

/**
 * Adds "name=value" pairs ([param] may hold several joined by "&") to [url]'s query; a parameter
 * already in the url is replaced. Null when [url] cannot be parsed.
 */
fun addQueryParam(url: String, param: String): String? {
    val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return null
    if (uri.scheme == null) return null
    var result = uri
    param.trimStart('?', '&').split("&").filter { it.isNotBlank() }.forEach {
        val name = it.substringBefore("=")
        val value = Uri.decode(it.substringAfter("=", ""))
        result = result.withQueryParameter(name, value)
    }
    return result.toString()
}

/** Adds (or replaces) the query parameter [name] of [url]. */
fun addQueryParam(url: String, name: String, value: String): String =
    Uri.parse(url).withQueryParameter(name, value).toString()

private fun Uri.withQueryParameter(name: String, value: String): Uri {
    val builder = buildUpon().clearQuery()
    queryParameterNames.filter { it != name }.forEach { key ->
        getQueryParameters(key).forEach { builder.appendQueryParameter(key, it) }
    }
    return builder.appendQueryParameter(name, value).build()
}
