/*
 * Robolectric and Compose tests of RegistrationInfoDialogFragment. The first test gets
 * registration info the way the event dialog does, through a RegistrationViewModel over the real
 * use cases and the local server. It then shows the dialog with that info and checks that the
 * WebView loads the server's registration page. The second test shows a registered dialog from a
 * host fragment's child fragment manager, recreates the activity, and checks that Join now reaches
 * the recreated host. tearDown closes the server that each test starts.
 */
package com.beltenex.raltelor.live.explorelivevents

import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.domain.common.Resource
import com.beltenex.raltelor.live.explorelivevents.domain.common.Status
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnConnectEventJoinListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnDialogCloseListener
import com.beltenex.raltelor.live.explorelivevents.ui.fragments.RegistrationInfoDialogFragment
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.RegistrationViewModel
import com.beltenex.raltelor.live.explorelivevents.util.ViewModelFactoryProvider
import com.raltelor.stubs.liveevents.LiveEventsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegistrationInfoDialogFragmentTest {
    private lateinit var server: LiveEventsServer

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun unregisteredUserIsSentToTheServersRegistrationPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        server = startServer(activity)
        val event = cardiologyEvent()
        server.addEvent(event)

        // The registration info comes from the server, as the event dialog asks for it.
        val viewModel = RegistrationViewModel(
            com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetRegistrationInfoUseCaseImpl(),
            com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetLiveEventByIdUseCaseImpl()
        )
        // The LiveData observer sets this on the main thread. observeForever needs no lifecycle
        // owner and stays attached for the rest of the test.
        var info: Resource<RegistrationInfo>? = null
        viewModel.observeRegistrationInfo().observeForever { info = it }
        viewModel.getRegistrationInfo("A1", uac = "uac-7")
        // Either terminal status ends the wait, so a failed lookup reaches the assertions below
        // instead of timing out.
        idleUntil { info?.status == Status.SUCCESS || info?.status == Status.ERROR }
        val registrationInfo = info!!.data!!
        // Nobody is registered for A1 yet, so the server reports no registration.
        assertFalse(registrationInfo.registrationStatus)

        val fragment = RegistrationInfoDialogFragment.newInstance(
            event = event, email = "doc@example.com", uac = "uac-7",
            registrationInfo = registrationInfo, cookie = "session-1"
        )
        fragment.show(activity.supportFragmentManager, RegistrationInfoDialogFragment.getTAG())
        shadowOf(Looper.getMainLooper()).idle()

        val root = fragment.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.eventView).visibility)
        // An unregistered user sees the event view with the WebView, while the Compose view stays
        // hidden.
        assertEquals(View.GONE, root.findViewById<View>(R.id.composeView).visibility)
        val webView = root.findViewById<WebView>(R.id.webView)
        // The URL carries uac-7, the uac given to both the view model and the dialog.
        assertEquals(server.baseUrl() + "register?liveEventId=A1&uac=uac-7", shadowOf(webView).lastLoadedUrl)
    }

    /** Parent fragment that shows the registration dialog and implements its listeners. */
    class JoinHostFragment : Fragment(), OnDialogCloseListener, OnConnectEventJoinListener {
        /**
         * Set to the event that Join now delivers, and stays null otherwise.
         */
        var joined: LiveEvent? = null
        override fun onDialogClosed() = Unit
        override fun onConnectEventJoin(event: LiveEvent) {
            joined = event
        }
    }

    /** After the system recreates the registered modal, Join now reaches the parent that showed it. */
    @Test
    fun joinInARecreatedRegisteredModalReachesTheParent() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        server = startServer(controller.get())
        val host = JoinHostFragment()
        // commitNow attaches the host right away, and childFragmentManager can only be used once
        // the fragment is attached.
        controller.get().supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        // host fills both listener arguments. The event starts in five minutes, inside the window
        // in which checkEventJoinCompliance allows joining.
        RegistrationInfoDialogFragment.newInstance(
            host, host, cardiologyEvent(ZonedDateTime.now().plusMinutes(5)), "doc@example.com",
            registrationInfo = RegistrationInfo(registrationStatus = true, errorCode = null, errorMessage = null)
        ).show(host.childFragmentManager, RegistrationInfoDialogFragment.getTAG())
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText("Join now").performClick()
        // Recreation makes a new host instance, so it is looked up again by its tag instead of
        // reusing host.
        val recreatedHost = controller.get().supportFragmentManager.findFragmentByTag("host") as JoinHostFragment
        assertEquals("A1", recreatedHost.joined?.aventriId)
    }
}
