/*
 * Fetches the remote configuration over HTTP and sorts the reply into a DownloadResult. run()
 * chooses the endpoint from the SDK state: the data source id when there is one, otherwise the
 * application id. Both paths share download(), which builds headers, sends a GET and maps the
 * status code. lastETag lives as long as the instance, so later requests are conditional and a 304
 * reply becomes NotModified.
 */
package com.solraren.core.config

import com.solraren.core.network.HttpClient
import com.solraren.core.network.HttpResponse
import com.solraren.core.statemanager.model.SdkState
import com.solraren.core.util.BuildConfigWrapper
import com.solraren.core.util.CsqLogger
import com.solraren.core.util.UriBuilder

internal class ConfigurationDownloader(
    private val httpClient: HttpClient,
    private val buildConfig: BuildConfigWrapper,
) {
    private val logger = CsqLogger
    /**
     * No If-None-Match header is sent while this is empty. A 200 reply with a non-blank body
     * replaces it, and sets it empty if that reply has no ETag header.
     */
    private var lastETag: String = ""

    fun run(state: SdkState): DownloadResult {
        val visitorId = state.persistedState.user.visitorId
        // create a download configuration for data source id if it exists, or for package name
        return state.dataSourceId?.let {
            CsqLogger.i("ConfigurationAutoRefresher v3 endpoint")
            runV3(it, visitorId)
        } ?: run {
            CsqLogger.i("ConfigurationAutoRefresher v2 endpoint")
            runV2(state.infoBuilder.applicationInfo.applicationId, visitorId)
        }
    }

    fun runV2(
        packageName: String,
        userId: String? = null,
    ): DownloadResult {
        val endpoint = UriBuilder.buildV2(packageName)
        CsqLogger.i("ConfigurationAutoRefresher v2 endpoint is $endpoint")
        return download(endpoint, "package name '$packageName'", userId)
    }

    fun runV3(
        dataSourceId: Long,
        userId: String? = null,
    ): DownloadResult {
        val endpoint = UriBuilder.buildV3(dataSourceId)
        CsqLogger.i("ConfigurationAutoRefresher v3 endpoint is $endpoint")
        return download(endpoint, "data source id '$dataSourceId'", userId)
    }

    private fun download(
        endpoint: String,
        targetDescription: String,
        userId: String?,
    ): DownloadResult {
        val headers = buildHeaders(userId)
        val response = httpClient.get(endpoint, headers)
        return handleResponse(response, targetDescription)
    }

    private fun buildHeaders(userId: String?): Map<String, String> =
        buildMap {
            // Sending the stored ETag lets the server answer 304 when the configuration has not
            // changed.
            if (lastETag.isNotEmpty()) {
                put("If-None-Match", lastETag)
            }

            // uid is added only when userId is non-null and the build type is exactly "qa".
            userId?.takeIf { buildConfig.buildType == "qa" }?.let {
                put("uid", it)
            }
        }

    private fun handleResponse(
        response: HttpResponse,
        targetDescription: String,
    ): DownloadResult =
        when (response.status) {
            200 -> {
                // A 200 reply with a null or blank body counts as Failed and leaves lastETag as it
                // was.
                response.stringResponse
                    ?.takeIf { it.isNotBlank() }
                    ?.let { config ->
                        response.headers["ETag"]?.firstOrNull().also { lastETag = it ?: "" }
                        logger.d("Successfully downloaded remote config for $targetDescription.")
                        DownloadResult.Success(config, lastETag)
                    } ?: run {
                    logger.w("Remote config for $targetDescription is empty or null.")
                    DownloadResult.Failed
                }
            }
            304 -> {
                // lastETag is kept, so the next request sends the same If-None-Match.
                logger.d("Remote config for $targetDescription is not modified (ETag match).")
                DownloadResult.NotModified
            }
            404 -> {
                logger.e(
                    "Remote config for $targetDescription could not be retrieved. " +
                        "A Solraren project might not have been created for this identifier yet.",
                )
                DownloadResult.Failed
            }
            else -> {
                // Any other status, such as 500 or 401, gives Failed.
                logger.w("Failed to get remote config for $targetDescription: HTTP ${response.status}.")
                DownloadResult.Failed
            }
        }
}
