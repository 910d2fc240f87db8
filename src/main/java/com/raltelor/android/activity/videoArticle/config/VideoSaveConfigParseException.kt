/*
 * Checked exception type carrying a message and an optional underlying cause.
 */
package com.raltelor.android.activity.videoArticle.config

class VideoSaveConfigParseException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
