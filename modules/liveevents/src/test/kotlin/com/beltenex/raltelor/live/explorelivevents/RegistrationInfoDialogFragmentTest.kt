package com.beltenex.raltelor.live.explorelivevents

import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.domain.common.Resource
import com.beltenex.raltelor.live.explorelivevents.domain.common.Status
import com.beltenex.raltelor.live.explorelivevents.ui.fragments.RegistrationInfoDialogFragment
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.RegistrationViewModel
import com.beltenex.raltelor.live.explorelivevents.util.ViewModelFactoryProvider
import com.raltelor.stubs.liveevents.LiveEventsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegistrationInfoDialogFragmentTest {
    private lateinit var server: LiveEventsServer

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
        var info: Resource<RegistrationInfo>? = null
        viewModel.observeRegistrationInfo().observeForever { info = it }
        viewModel.getRegistrationInfo("A1", uac = "uac-7")
        idleUntil { info?.status == Status.SUCCESS || info?.status == Status.ERROR }
        val registrationInfo = info!!.data!!
        assertFalse(registrationInfo.registrationStatus)

        val fragment = RegistrationInfoDialogFragment.newInstance(
            event = event, email = "doc@example.com", uac = "uac-7",
            registrationInfo = registrationInfo, cookie = "session-1"
        )
        fragment.show(activity.supportFragmentManager, RegistrationInfoDialogFragment.getTAG())
        shadowOf(Looper.getMainLooper()).idle()

        val root = fragment.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.eventView).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.composeView).visibility)
        val webView = root.findViewById<WebView>(R.id.webView)
        assertEquals(server.baseUrl() + "register?liveEventId=A1&uac=uac-7", shadowOf(webView).lastLoadedUrl)
    }
}
