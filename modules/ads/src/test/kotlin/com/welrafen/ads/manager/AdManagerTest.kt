/*
 * Drives AdManager.loadAd end to end against a stub ads server and checks the outcome it reports.
 * A shared helper turns the listener callbacks into a container and error-code pair and idles
 * until one of them fires. Each test then checks what reached the stub server and what the
 * container holds. One test sets up a single exchange bidder through the test application's
 * bidding support, so the request goes to the stub exchange. The other passes a blank ad unit and
 * expects a local failure with no request sent.
 */
package com.welrafen.ads.manager

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.bidders.medscapeexchange.RaltelorExchangeBidder
import com.welrafen.ads.bidders.medscapeexchange.RaltelorExchangeSettings
import com.welrafen.ads.bidding.AdBiddingProvider
import com.welrafen.ads.idleUntil
import com.welrafen.ads.debug.sample.bidding.AdBiddingSupport
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.utils.AdTargetingSDKManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.adsserver.AdsServer

/** An ad request through AdManager runs the bidding pass, then ends in the no-fill path. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class AdManagerTest {
    /**
     * One stub server per test instance. Its requests list records each call the exchange bidder
     * makes, and tearDown closes it.
     */
    private val server = AdsServer()

    @get:Rule
    val sdk = AdsSdkReset()

    /**
     * Runs after each test even when an assertion fails. It closes the server and sets targeting
     * back to enabled, whatever the test changed.
     */
    @After
    fun tearDown() {
        server.close()
        AdTargetingSDKManager.setAdTargetingEnabled(true)
    }

    /**
     * Turns the callback API into a return value. The listener stores the container with 0 on
     * load, or with the failure code on failure, and the looper is idled until one of them has
     * run.
     */
    private fun load(params: AdDebugAdParams): Pair<AdContainer, Int> {
        val app = ApplicationProvider.getApplicationContext<AdsTestApp>()
        var result: Pair<AdContainer, Int>? = null
        AdManager().loadAd(app, params, object : IAdListener {
            override fun onAdLoaded(adContainer: AdContainer) { result = adContainer to 0 }
            override fun onAdFailed(adContainer: AdContainer, errorCode: Int) { result = adContainer to errorCode }
        })
        // loadAd answers through the listener, so without idling, result would still be null here.
        idleUntil { result != null }
        // Fails the test with a readable message if neither callback set result.
        return result ?: error("no answer from AdManager")
    }

    @Test
    fun bannerRequestAsksTheExchangeThenEndsInNoFill() {
        // Queues a bid for the id that is later expected in external_ids. The 300 and 250 match
        // the AdSize requested below.
        server.addBid("Raltelor-101", 2.5, 300, 250, "winner-1")
        val app = ApplicationProvider.getApplicationContext<AdsTestApp>()
        // Replaces the app's bidding support so its only provider is an exchange bidder pointed at
        // the stub server's URL. No profile segment is supplied.
        app.support.adBiddingSupport = object : AdBiddingSupport {
            override fun getListOfBiddingProviders(): List<AdBiddingProvider> =
                listOf(RaltelorExchangeBidder(RaltelorExchangeSettings(baseUrl = server.exchangeBaseUrl), false))
            override fun getProfileSegVar(): String? = null
        }

        // posValue 101 and the 300x250 size line up with the bid queued above.
        val (container, errorCode) = load(
            AdDebugAdParams(adUnit = "/4312434/test", posValue = 101, adSizes = arrayOf(AdSize(300, 250)))
        )

        // Exactly one request reached the exchange, and its external_ids was Raltelor-101. This
        // shows the bidding pass ran before the ad outcome.
        assertEquals(listOf("Raltelor-101"), server.requests.map { it.query["external_ids"] })
        assertEquals(AdStatus.failed, container.status)
        assertNull(container.ad)
        // The failure carries AdRequest's no-fill code, even though a bid was queued.
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, errorCode)
    }

    @Test
    fun invalidParamsFailLocallyWithoutARequest() {
        // An ad unit made of a single space counts as invalid.
        val (container, errorCode) = load(AdDebugAdParams(adUnit = " ", posValue = 101))

        assertEquals(AdStatus.failed, container.status)
        // The manager reports its own code, -99, rather than a no-fill code.
        assertEquals(-99, errorCode)
        // No request reached the stub server, so the params are checked before any bidding.
        assertEquals(emptyList<Any>(), server.requests)
    }
}
