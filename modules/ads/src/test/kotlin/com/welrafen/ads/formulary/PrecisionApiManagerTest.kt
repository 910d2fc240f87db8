/*
 * Runs PrecisionApiManager against the local AdsServer stub. The first test stores a template and
 * checks that the collected flow starts with Loading and ends with Success carrying the parsed
 * fields. It also checks that the request sent the cookie string built from the test app's
 * WebViewCookieSupport map. The second test asks for a template that was never stored and expects
 * the last state to be a Failure carrying 404.
 */
package com.welrafen.ads.formulary

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.bidders.apihandler.ApiRequestStatus
import com.welrafen.ads.formulary.model.PrecisionData
import com.welrafen.ads.formulary.model.PrecisionRequestBody
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.adsserver.AdsServer

/** The formulary ad's template data, fetched from the precision API replacement. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class PrecisionApiManagerTest {
    /**
     * One stub server per test instance. tearDown closes it after each test.
     */
    private val server = AdsServer()

    @get:Rule
    val sdk = AdsSdkReset()

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun templateDataIsParsedAndCarriesTheAdCookies() {
        server.putTemplate(42, lastName = "Madison", mainMessage = "96% of patients have coverage", footnotes = listOf("PA=Prior authorization"))
        val manager = PrecisionApiManager(PrecisionApiSettings(baseUrl = server.precisionBaseUrl))

        // toList collects the whole flow, so runBlocking returns only once the flow completes.
        val states = runBlocking { manager.fetchPrecisionData(PrecisionRequestBody(journeyId = "j-7", templateId = 42)).toList() }

        assertTrue(states.first() is ApiRequestStatus.Loading)
        val data: PrecisionData = (states.last() as ApiRequestStatus.Success).value
        // The journey id sent in the request comes back as prescriberid.
        assertEquals("j-7", data.prescriberid)
        assertEquals("Madison", data.lastname)
        assertEquals("96% of patients have coverage", data.mainmessage)
        assertEquals("PA=Prior authorization", data.precisionMessageFootnotes!!.single().footnotedescription)
        // Built from the single entry ("session" to "s-1") in TestAdAppSupport, written as
        // name=value followed by a semicolon.
        assertEquals("session=s-1;", server.requests.single().cookie)
    }

    @Test
    fun unknownTemplateEndsInFailureWithTheHttpCode() {
        val manager = PrecisionApiManager(PrecisionApiSettings(baseUrl = server.precisionBaseUrl))

        // Template 9 was never stored. The constructor arguments are positional here.
        val last = runBlocking { manager.fetchPrecisionData(PrecisionRequestBody("j-7", 9)).toList() }.last()

        assertEquals(404, (last as ApiRequestStatus.Failure).code)
    }
}
