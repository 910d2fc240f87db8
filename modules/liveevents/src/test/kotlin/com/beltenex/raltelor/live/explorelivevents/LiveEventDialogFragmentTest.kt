package com.beltenex.raltelor.live.explorelivevents

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.GoogleAnalyticsListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnConnectEventJoinListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnLearnMoreClickListener
import com.beltenex.raltelor.live.explorelivevents.ui.fragments.LiveEventDialogFragment
import com.beltenex.raltelor.live.explorelivevents.ui.state.EventUiState
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.RegistrationViewModel
import com.beltenex.raltelor.live.explorelivevents.util.ViewModelFactoryProvider
import com.raltelor.stubs.liveevents.LiveEventsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveEventDialogFragmentTest {
    private lateinit var server: LiveEventsServer

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun eventDialogShowsTheEventAndTheSignedInUsersRegistration() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        server = startServer(activity)
        val event = cardiologyEvent()
        server.addEvent(event)
        server.register("doc@example.com", "A1")

        val fragment = LiveEventDialogFragment.newInstance(
            event = event,
            email = "doc@example.com",
            medSessionCookie = "session-1",
            listener = object : OnConnectEventJoinListener {
                override fun onConnectEventJoin(event: LiveEvent) = Unit
            },
            analyticsListener = object : GoogleAnalyticsListener {
                override fun logEvent(eventName: String, params: Map<String, String>?) = Unit
            },
            learnMoreClickListener = object : OnLearnMoreClickListener {
                override fun onLearnMoreClick(registerLink: String) = Unit
            }
        )
        fragment.show(activity.supportFragmentManager, "live_event")
        shadowOf(Looper.getMainLooper()).idle()

        val title = fragment.requireView().findViewById<TextView>(R.id.eventTitle)
        assertEquals("Cardiology update", title.text.toString())

        val registration = ViewModelProvider(fragment, ViewModelFactoryProvider.registrationViewModelFactory)[RegistrationViewModel::class.java]
        idleUntil { registration.eventRegistrationState.value != EventUiState.Loading }
        assertTrue(server.requests().any { it.startsWith("/api/live-events/user?email=doc%40example.com") })
        // Registered, and two days before the start it cannot be joined yet.
        assertEquals(EventUiState.Registered, registration.eventRegistrationState.value)
    }
}
