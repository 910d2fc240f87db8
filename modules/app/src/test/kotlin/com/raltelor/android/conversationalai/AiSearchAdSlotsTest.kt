package com.raltelor.android.conversationalai

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.conversationalai.ads.AiSearchAdsDelegate
import com.raltelor.android.conversationalai.ads.AiSearchHubAdsDelegate
import com.raltelor.android.onetrust.sdkconfigurator.TargetingSDKsConfigHelper
import com.raltelor.android.waitUntilShown
import com.welrafen.ads.model.AdStatus
import com.welrafen.conversationalai.data.AiSearchAdsMetrics
import com.welrafen.conversationalai.ui.components.AIHubAdsContentRegistry
import com.welrafen.conversationalai.ui.components.AdPlacement
import com.welrafen.conversationalai.ui.components.AdsCallback
import com.welrafen.conversationalai.ui.components.AdsContentRegistry
import com.welrafen.conversationalai.ui.components.AiSearchExperience
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import com.raltelor.android.resetAdsKoinFlag
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * The app's AI search ad slots (conversationalai/ads): the SDK hands the answer's ad metrics to the
 * delegate and renders the slot through the provider the delegate registered; the ad SDK's request
 * ends in "no fill" (stubs/play-services-ads), which the slot reports back as Failed.
 */
@RunWith(AndroidJUnit4::class)
class AiSearchAdSlotsTest {

    /** Stops Koin once the activity has closed (its pause reaches the ad SDK's lifecycle callbacks). */
    @get:Rule(order = 0)
    val koin = object : ExternalResource() {
        override fun after() {
            stopKoin()
            resetAdsKoinFlag()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val callbacks = mutableListOf<AdsCallback>()

    @Before
    fun consent() {
        // Ads run once the user has consented to targeting (the consent SDK's targeting group).
        TargetingSDKsConfigHelper().enable(true)
    }

    private fun renderAnswerSlot(metrics: AiSearchAdsMetrics) {
        compose.setContent {
            AdsContentRegistry.provider!!.Render(metrics, "run-1", AdPlacement.BeforeQuestion, AiSearchExperience.V1) {
                callbacks += it
            }
        }
    }

    @Test
    fun anAnswersAdSlotIsRequestedAndTakesTheNoFillPath() {
        val delegate = AiSearchAdsDelegate(compose.activity)
        val metrics = AiSearchAdsMetrics(leadConceptId = "1234", leadConcept = "heart failure", intent = "Treatment")

        delegate.onAdsMetricsReceived(metrics, "run-1")
        renderAnswerSlot(metrics)

        compose.waitUntilShown { AdsCallback.Failed in callbacks }
        assertEquals(AdStatus.failed, delegate.latestAdViewModel.value!!.adStatusFlow.value[0])
        delegate.destroy()
        assertNull(AdsContentRegistry.provider)
    }

    @Test
    fun aCmeAnswerGetsNoAdRequest() {
        val delegate = AiSearchAdsDelegate(compose.activity)
        val metrics = AiSearchAdsMetrics(leadConceptId = "1234", intent = " CME (Continuing Medical Education) ")

        delegate.onAdsMetricsReceived(metrics, "run-1")
        renderAnswerSlot(metrics)

        compose.waitUntilShown { AdsCallback.Failed in callbacks }
        assertNull(delegate.latestAdViewModel.value)
        delegate.destroy()
    }

    @Test
    fun theHubsAdSlotTakesTheNoFillPath() {
        val delegate = AiSearchHubAdsDelegate(compose.activity)
        compose.setContent {
            AIHubAdsContentRegistry.provider!!.Render(AiSearchAdsMetrics()) { callbacks += it }
        }

        compose.waitUntilShown { AdsCallback.Failed in callbacks }
        delegate.destroy()
        assertNull(AIHubAdsContentRegistry.provider)
    }
}
