/*
 * Checks the gate SDK's cache and its enabled switch over a remote source that counts its calls.
 * GateService builds each answer from the content id it is given. The first test shows that a
 * second fetch for the same request is served from the SDK's cache and that the entry can be
 * removed. The second test shows that a disabled config returns null without calling the source.
 */
package com.beltenex.networkgate

import com.beltenex.networkgate.api.NetworkGateConfig
import com.beltenex.networkgate.api.NetworkGateRequest
import com.beltenex.networkgate.api.NetworkGateSdk
import com.beltenex.networkgate.data.repository.NetworkGateRepositoryImpl
import com.beltenex.networkgate.domain.model.NetworkGateData
import com.beltenex.networkgate.domain.repository.IRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The gate SDK over a remote source that answers like the gate service (its host is fixed in
 * RetrofitClient, so the HTTP call itself is not made here).
 */
class NetworkGateSdkTest {

    private class GateService : IRemoteDataSource {
        var calls = 0
        override suspend fun fetchCampaignData(
            scode: String, contentId: String, contentType: String, cmsType: String, url: String,
            cookiesString: String, environment: String, timeoutMs: Long
        ): NetworkGateData {
            // Echoes contentId back and derives the second field as TUG-<contentId>, so c1 gives
            // TUG-c1. All other parameters are ignored.
            calls++
            return NetworkGateData(contentId, "TUG-$contentId", "ACT", null, null, null)
        }
    }

    /**
     * contentId c1 is the key that the cache assertions below query.
     */
    private val request = NetworkGateRequest("sc", "c1", "article", "cms", "https://x/c1")

    @Test
    fun gateDataIsFetchedOnceThenServedFromTheCache() = runBlocking {
        val service = GateService()
        val sdk = NetworkGateSdk.create(NetworkGateRepositoryImpl(remoteDataSource = service))
        val config = NetworkGateConfig(isEnabled = true, cookiesString = "a=b")

        val first = sdk.fetchNetworkGateDataSync(config, request)
        val second = sdk.fetchNetworkGateDataSync(config, request)

        assertEquals("c1", first?.contentId)
        assertEquals(first, second)
        // Two fetches led to only one remote call, so the second result came from the cache.
        assertEquals(1, service.calls)
        assertTrue(sdk.hasCachedData("c1"))
        // Removing c1 drops its cache entry, so getCachedData returns null afterwards.
        sdk.removeCachedData("c1")
        assertNull(sdk.getCachedData("c1"))
    }

    @Test
    fun disabledGateFetchesNothing() = runBlocking {
        val service = GateService()
        val sdk = NetworkGateSdk.create(NetworkGateRepositoryImpl(remoteDataSource = service))

        // With isEnabled false, the SDK returns null and the source's call counter stays at 0.
        assertNull(sdk.fetchNetworkGateDataSync(NetworkGateConfig(isEnabled = false, cookiesString = ""), request))
        assertEquals(0, service.calls)
    }
}
