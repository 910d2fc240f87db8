/*
 * Checks that OmnitureTracker turns page views and actions into Adobe Analytics calls and records
 * state in the OmnitureState singleton. Each test inspects the last entry of
 * Analytics.getTrackedCalls(). OmnitureState is a single shared instance, so tearDown clears it
 * after every test.
 */
package com.welrafen.omniture

import android.app.Application
import com.adobe.mobile.Analytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OmnitureTrackerTest {

    @After
    fun tearDown() = OmnitureState.getInstance().clear()

    @Test
    fun pageViewIsTrackedWithUserDataAndBecomesTheReferringPage() {
        // User data set on the state must appear in the page view's context data alongside the
        // page view's own entries.
        OmnitureState.getInstance().userData["wapp.dprofsnid"] = "10"
        val pageView = PageView.PageViewBuilder().page(listOf("calc", "bmi")).channel("tools").site("app").build()
        pageView.dataMap["wapp.asset"] = "a1"

        // An empty pvid argument leads to a new id. The returned id is the same one sent as
        // wapp.pvid.
        val pvid = OmnitureTracker().sendPageView(pageView, "")

        val call = Analytics.getTrackedCalls().last()
        assertFalse(call.isAction)
        // The page list calc, bmi is joined with a slash into the call name calc/bmi.
        assertEquals("calc/bmi", call.name)
        assertEquals(pvid, call.contextData["wapp.pvid"])
        assertEquals("10", call.contextData["wapp.dprofsnid"])
        assertEquals("a1", call.contextData["wapp.asset"])
        assertTrue(pvid.isNotEmpty())
        // The page view also becomes the referring page, and its channel becomes the current
        // channel.
        assertEquals("calc/bmi", OmnitureState.getInstance().referringPage)
        assertEquals("tools", OmnitureState.getInstance().currentChannel)
    }

    @Test
    fun givenPvidIsKeptAndActionIsNamedModuleLink() {
        // A non-empty pvid passed in is returned unchanged.
        assertEquals("123", OmnitureTracker().sendPageView(PageView.PageViewBuilder().page("home").build(), "123"))

        val action = Action.ActionBuilder().mmodule("carousel").mlink("swipe").build()
        OmnitureTracker().sendAction(action)

        val call = Analytics.getTrackedCalls().last()
        assertTrue(call.isAction)
        // An action's name is its mmodule and mlink joined by an underscore, so carousel and swipe
        // give carousel_swipe.
        assertEquals("carousel_swipe", call.name)
        assertEquals("carousel", call.contextData["wapp.mmodule"])
    }

    @Test
    fun deferredActionIsKeptInTheState() {
        // The deferred action is stored as OmnitureState.deferredAction, with its module, link and
        // data map kept as given.
        OmnitureTracker().setDeferredAction("podcast", "play", mapOf("wapp.topic" to "t"))

        val deferred = OmnitureState.getInstance().deferredAction!!
        assertEquals("podcast", deferred.mmodule)
        assertEquals("play", deferred.mlink)
        assertEquals("t", deferred.dataMap["wapp.topic"])
    }
}
