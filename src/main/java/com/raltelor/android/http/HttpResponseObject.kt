package com.raltelor.android.http

/**
 * The answer to an [HttpRequestObject]: its status, body and the cookies it set (name → value).
 * Written from its callers.
 */
class HttpResponseObject(
    val responseCode: Int,
    val responseData: String,
    val responseCookies: HashMap<String, String>
)
