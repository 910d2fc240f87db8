/*
 * Stops the server that the rule started and pointed the base URL at before making the call. The
 * mediator's flow must then report the connection failure as a Failure with NetworkUnreachable,
 * not throw it.
 */
package com.welrafen.podcasts.api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.welrafen.podcasts.ui.PodcastServerRule

/** The shows-by-specialty call behind the "view all shows" topic filter, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastShowsBySpecialtyTest {
    @get:Rule
    val podcasts = PodcastServerRule()

    @Test
    fun anUnreachableServerBecomesAFailure() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        podcasts.server.stop()
        // first() takes only the flow's first emission, so the call has to report the failure in
        // that emission.
        val result = PodcastSpecialtyApiMediatorImpl().getShowsBySpecialty(context, 0, 1, 20).first()

        assertTrue(result is DataResource.Failure && result.error is AppError.NetworkUnreachable)
    }
}
