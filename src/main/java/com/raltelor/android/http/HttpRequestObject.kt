package com.raltelor.android.http

/** A request for [com.raltelor.android.util.HttpUtils.sendHttpRequest]. Written from its callers. */
class HttpRequestObject {
    var url: String? = null
    var requestMethod: String = "GET"
    var contentType: String? = null
    var requestBody: String? = null
}
