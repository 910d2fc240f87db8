/*
 * Robolectric and Compose tests of LiveEventDialogFragment, run against a local LiveEventsServer
 * that startServer selects as the live events environment. Each test starts the server and adds
 * events or registrations to it, then shows the dialog through showDialog. It then either waits
 * with idleUntil until the RegistrationViewModel leaves Loading or drives the Compose UI. Finally
 * it checks the server's recorded request paths or the resulting views. tearDown closes the
 * server, so every test must assign server before anything else can fail.
 */
package com.beltenex.raltelor.live.explorelivevents

import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveEventDialogFragmentTest {
    /**
     * Each test assigns this through startServer. tearDown reads it, so a test that never assigns
     * it throws in tearDown.
     */
    private lateinit var server: LiveEventsServer

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun showDialog(activity: FragmentActivity, event: LiveEvent): LiveEventDialogFragment {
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
        return fragment
    }

    /**
     * Uses the fragment as the ViewModelStoreOwner. If the fragment already created a
     * RegistrationViewModel in its store, this returns that same instance rather than a new one.
     */
    private fun registrationOf(fragment: LiveEventDialogFragment) =
        ViewModelProvider(fragment, ViewModelFactoryProvider.registrationViewModelFactory)[RegistrationViewModel::class.java]

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun eventDialogShowsTheEventAndTheSignedInUsersRegistration() {
        // The FragmentActivity is built through setup(), so it is resumed before the dialog is
        // shown.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        server = startServer(activity)
        val event = cardiologyEvent()
        server.addEvent(event)
        // Registers the same email that showDialog passes, for the event's aventriId A1.
        server.register("doc@example.com", "A1")

        val fragment = showDialog(activity, event)

        val title = fragment.requireView().findViewById<TextView>(R.id.eventTitle)
        assertEquals("Cardiology update", title.text.toString())

        val registration = registrationOf(fragment)
        idleUntil { registration.eventRegistrationState.value != EventUiState.Loading }
        // The @ in the email is percent-encoded as %40 in the query.
        assertTrue(server.requests().any { it.startsWith("/api/live-events/user?email=doc%40example.com") })
        // Registered, and two days before the start it cannot be joined yet.
        assertEquals(EventUiState.Registered, registration.eventRegistrationState.value)
    }

    @Test
    fun leavingAndReturningToTheDialogAsksForTheRegistrationOnce() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        server = startServer(controller.get())
        val event = cardiologyEvent()
        server.addEvent(event)
        server.register("doc@example.com", "A1")
        val registration = registrationOf(showDialog(controller.get(), event))
        idleUntil { registration.eventRegistrationState.value != EventUiState.Loading }

        // The user switches to another app and comes back.
        controller.pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { registration.eventRegistrationState.value != EventUiState.Loading }
        assertEquals(1, server.requests().count { it.startsWith("/api/live-events/user?") })
    }

    /** When the user's events cannot be fetched, the dialog shows an error instead of loading forever. */
    @Test
    fun failedRegistrationLookupShowsAnError() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        server = startServer(activity)
        // Closed at once, so the environment still points at the server's URL but no request is
        // answered.
        server.close()
        val registration = registrationOf(showDialog(activity, cardiologyEvent()))
        idleUntil { registration.eventRegistrationState.value != EventUiState.Loading }
        compose.onNodeWithText("Something went wrong").assertExists()
    }

    /** Activity that shows the dialog and implements its listeners. */
    class ListenerHostActivity : FragmentActivity(), OnConnectEventJoinListener, GoogleAnalyticsListener,
        OnLearnMoreClickListener {
        /**
         * Holds the last link given to onLearnMoreClick, and stays null until Learn More is
         * pressed.
         */
        var learnMoreLink: String? = null
        override fun onConnectEventJoin(event: LiveEvent) = Unit
        override fun logEvent(eventName: String, params: Map<String, String>?) = Unit
        override fun onLearnMoreClick(registerLink: String) {
            learnMoreLink = registerLink
        }
    }

    /** After the system recreates the dialog, Learn More reaches the host activity that implements its listener. */
    @Test
    fun learnMoreInARecreatedDialogReachesTheHostActivity() {
        val controller = Robolectric.buildActivity(ListenerHostActivity::class.java).setup()
        server = startServer(controller.get())
        val event = cardiologyEvent()
        server.addEvent(event)
        showDialog(controller.get(), event)

        // Recreation replaces the activity and the dialog, so controller.get() then returns the
        // new ListenerHostActivity.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText("Learn more").performClick()
        // The listener passed in showDialog does nothing, so the link can only have reached
        // learnMoreLink through the recreated host activity.
        assertEquals(event.registerLink, controller.get().learnMoreLink)
    }

    @Test
    fun hybridEventIsRegisteredWithTheChosenWayOfAttending() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        server = startServer(activity)
        // eventPresence is set only on the event passed to the dialog, because addEvent sends no
        // presence field to the server.
        val event = cardiologyEvent().apply { eventPresence = "Hybrid" }
        server.addEvent(event)
        val fragment = showDialog(activity, event)
        val registration = registrationOf(fragment)
        // Waits for NotRegistered specifically, since no registration was added for this user.
        idleUntil { registration.eventRegistrationState.value == EventUiState.NotRegistered }

        compose.onNodeWithText("Register").performClick()
        compose.onNodeWithText("In-Person").performClick()
        compose.onNodeWithText("Complete Registration").performClick()
        // eventView becoming visible marks the end of the flow, and the request and WebView checks
        // run only after that.
        idleUntil { fragment.requireView().findViewById<View>(R.id.eventView).visibility == View.VISIBLE }
        assertTrue(server.requests().contains("/api/registration?liveEventId=A1&eventPresence=In-Person"))
        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)
        // Unlike the registration info dialog's page, this URL carries no uac parameter.
        assertEquals(server.baseUrl() + "register?liveEventId=A1", shadowOf(webView).lastLoadedUrl)
    }
}
