/*
 * Robolectric tests of the live events data layer, called directly without any UI. They cover
 * RepositoryImpl's registration, event, list and filter requests, GetEventsUseCaseImpl's query,
 * and the join-time rule in checkEventJoinCompliance. setUp starts the server with the cardiology
 * event A1 before every test. Results come back through onSuccess and onError callbacks, which
 * each test waits on with idleUntil.
 */
package com.beltenex.raltelor.live.explorelivevents

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.domain.repository.RepositoryImpl
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetEventsUseCaseImpl
import com.beltenex.raltelor.live.explorelivevents.util.checkEventJoinCompliance
import com.raltelor.stubs.liveevents.LiveEventsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.threeten.bp.ZonedDateTime
import com.beltenex.raltelor.live.explorelivevents.ui.common.Error as EventError

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryRulesTest {
    private lateinit var server: LiveEventsServer
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = startServer(context)
        server.addEvent(cardiologyEvent())
    }

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun registrationOnTheServerTurnsTheRegistrationStatusOn() {
        val repository = RepositoryImpl()
        // Each call sends a new request, so the second call sees the registration added in
        // between.
        fun status(): RegistrationInfo {
            var info: RegistrationInfo? = null
            repository.getRegistrationInfo("A1", uac = "uac-7", onSuccess = { info = it }, onError = {})
            idleUntil { info != null }
            return info!!
        }
        assertFalse(status().registrationStatus)
        // Here the registration is keyed by the uac passed to getRegistrationInfo, not by an
        // email.
        server.register("uac-7", "A1")
        assertTrue(status().registrationStatus)
    }

    @Test
    fun unknownEventGivesNoEventAndNoError() {
        // Because the result starts non-null, a null result afterwards shows that onSuccess was
        // called with null.
        var result: LiveEvent? = cardiologyEvent()
        var done = false
        var error: EventError? = null
        RepositoryImpl().getLiveEvent(context, "missing", onSuccess = { result = it; done = true }, onError = { error = it; done = true })
        idleUntil { done }
        assertNull(error)
        assertNull(result)
    }

    @Test
    fun unreachableServerReportsAnErrorWithImage() {
        // Closing before the request leaves the environment pointing at a server that no longer
        // answers.
        server.close()
        var error: EventError? = null
        RepositoryImpl().getLiveEvents(context, null, null, null, null, null, null, null, onSuccess = {}, onError = { error = it })
        idleUntil { error != null }
        assertEquals("Something went wrong", error!!.message)
        assertTrue(error!!.showError)
    }

    /** The event list is asked for with the event source and tenant that the caller gives. */
    @Test
    fun eventListIsAskedForTheGivenSourceAndTenant() {
        var answered = false
        // The fifth and sixth arguments are the source and the tenant. The expected path has no
        // other parameters, so the null arguments add nothing to the query.
        GetEventsUseCaseImpl().getLiveEvents(context, null, null, null, null, "MNG", "tenant-3", null,
            onSuccess = { answered = true }, onError = { answered = true })
        idleUntil { answered }
        assertTrue(server.requests().contains("/api/live-events?eventSource=MNG&tenantId=tenant-3"))
    }

    @Test
    fun serverWithNoFiltersStillAnswersTheFilterRequest() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network the INTERNET capability before the request is made.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        var answered = false
        RepositoryImpl().getFilters(context, null, onSuccess = { answered = true }, onError = { answered = true })
        // The test passes when either callback arrives, and idleUntil throws if neither does.
        idleUntil { answered }
    }

    @Test
    fun eventCanBeJoinedOnlyFromShortlyBeforeItsStartUntilItsEnd() {
        // Five minutes before the start, the event can be joined. One day before, it cannot. Three
        // hours after the start, which is two hours past the one-hour event's end, it cannot.
        assertTrue(cardiologyEvent(ZonedDateTime.now().plusMinutes(5)).checkEventJoinCompliance())
        assertFalse(cardiologyEvent(ZonedDateTime.now().plusDays(1)).checkEventJoinCompliance())
        assertFalse(cardiologyEvent(ZonedDateTime.now().minusHours(3)).checkEventJoinCompliance())
    }
}
