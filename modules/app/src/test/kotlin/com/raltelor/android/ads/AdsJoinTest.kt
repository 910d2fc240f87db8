package com.raltelor.android.ads

import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.AdRequest
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.ads.component.AdAppEvents
import com.raltelor.android.ads.component.AdNativeAdEventListener
import com.raltelor.android.networkGate.NetworkGateAdBiddingProvider
import com.raltelor.android.onetrust.sdkconfigurator.TargetingSDKsConfigHelper
import com.welrafen.ads.GlobalAdValues
import com.welrafen.ads.manager.AdManager
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner

/** The program's start configures the ad SDK for the app; a slot's request ends in "no fill". */
@RunWith(RobolectricTestRunner::class)
class AdsJoinTest {

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun theStartConfiguresAdsAndASlotRequestEndsInNoFill() {
        val app = ApplicationProvider.getApplicationContext<RaltelorApplication>()
        val globals = GlobalAdValues.instance
        assertTrue(globals.globalAppEventListener is AdAppEvents)
        assertTrue(globals.globalNativeAdEventListener is AdNativeAdEventListener)
        // No exchange in the default remote config: the network gate bidder only.
        assertTrue(globals.biddingProviders!!.single() is NetworkGateAdBiddingProvider)
        assertEquals(BaseAdParamsUnit, AdParamsBuilder.inlineAd(hashMapOf("art" to "1")).adUnitID)
        // The SDK's Koin module is loaded into the one Koin the program started.
        assertSame(AdSettings.shared, KoinPlatform.getKoin().get<AdSettings>())

        // Ads run once the user has consented to targeting (the consent SDK's targeting group).
        TargetingSDKsConfigHelper().enable(true)
        var result: Pair<AdContainer, Int>? = null
        AdManager(globals.globalAppEventListener, globals.globalNativeAdEventListener!!)
            .loadAd(app, AdParamsBuilder.inlineAd(hashMapOf("art" to "1")), object : IAdListener {
                override fun onAdLoaded(adContainer: AdContainer) { result = adContainer to 0 }
                override fun onAdFailed(adContainer: AdContainer, errorCode: Int) { result = adContainer to errorCode }
            })
        idleUntil(step = Duration.ofMillis(50), message = { "no answer from AdManager" }) { result != null }
        val (container, errorCode) = result!!
        assertEquals(AdStatus.failed, container.status)
        assertNull(container.ad)
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, errorCode)
    }

    companion object {
        private const val BaseAdParamsUnit = "/4312434/profpromomobileapp"

        /** An earlier test's start (its Koin since stopped) must not keep this test's start from joining the new one. */
        @JvmStatic
        @BeforeClass
        fun joinAdsAnew() = resetAdsKoinFlag()
    }
}
