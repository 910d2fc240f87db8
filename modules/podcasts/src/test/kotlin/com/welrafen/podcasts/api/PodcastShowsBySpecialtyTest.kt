package com.welrafen.podcasts.api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.podcastserver.PodcastServer

/** The shows-by-specialty call behind the "view all shows" topic filter, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastShowsBySpecialtyTest {
    private val server = PodcastServer()
    private val savedBaseUrl = PodcastApiV2.baseUrl

    @Before
    fun setUp() {
        PodcastApiV2.baseUrl = server.start()
    }

    @After
    fun tearDown() {
        PodcastApiV2.baseUrl = savedBaseUrl
        server.stop()
    }

    @Test
    fun showsOfASpecialtyArePagedAsAsked() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val first = PodcastSpecialtyApiMediatorImpl().getShowsBySpecialty(context, 0, 1, 1).first()
        val second = PodcastSpecialtyApiMediatorImpl().getShowsBySpecialty(context, 1, 1, 1).first()

        first as DataResource.Success
        second as DataResource.Success
        assertEquals(listOf("Cardiology Rounds"), first.value.shows?.map { it.title })
        assertEquals(listOf("Primary Care Minute"), second.value.shows?.map { it.title })
        assertEquals(2, first.value.pagination?.numberOfPages)
    }

    @Test
    fun anUnreachableServerBecomesAFailure() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        server.stop()
        val result = PodcastSpecialtyApiMediatorImpl().getShowsBySpecialty(context, 0, 1, 20).first()

        assertTrue(result is DataResource.Failure && result.error is AppError.NetworkUnreachable)
    }
}
