/*
 * Three download outcomes: new configuration with its ETag, unchanged content, or failure.
 */
package com.solraren.core.config

internal sealed class DownloadResult {
    data class Success(
        val config: String,
        val eTag: String,
    ) : DownloadResult()

    object NotModified : DownloadResult()

    object Failed : DownloadResult()
}
