package com.beltenex.networkgate.domain.repository

import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * Interface for remote data operations.
 */
interface IRemoteDataSource {

    /**
     * Fetches campaign data from a remote source.
     *
     * @param scode Campaign code
     * @param contentId Content identifier
     * @param contentType Type of content
     * @param cmsType CMS system type
     * @param url Target URL
     * @param cookiesString Serialized cookies
     * @param environment Environment
     * @param timeoutMs Request timeout in milliseconds
     * @return NetworkGateData from the remote source
     */
    suspend fun fetchCampaignData(
        scode: String,
        contentId: String,
        contentType: String,
        cmsType: String,
        url: String,
        cookiesString: String,
        environment: String,
        timeoutMs: Long = 500L
    ): NetworkGateData
}
