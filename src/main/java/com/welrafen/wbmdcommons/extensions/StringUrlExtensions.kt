package com.welrafen.wbmdcommons.extensions

/** This url with the query parameter [name] added (or replaced). */
fun String.addQueryParam(name: String, value: String): String = addQueryParam(this, name, value)
