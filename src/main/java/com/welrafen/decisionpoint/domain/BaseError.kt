package com.welrafen.decisionpoint.domain

import com.google.gson.annotations.SerializedName

/**
 * An error shown by the decision guide screens: code 1 is a network failure, 0 a general one; a
 * server's error body ({"status": …, "message": …}) is read into it with Gson.
 */
data class BaseError(
    @SerializedName("status")
    val code: Int = 0,
    @SerializedName("message")
    val message: String? = null
) {
    val status: Int
        get() = code
}
