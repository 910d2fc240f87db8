/*
 * Robolectric test of the push setup and its router. After takeOff, the shared Airship instance
 * must have user notifications and every privacy feature enabled. Data sent through AirshipRouter
 * must then show up on the contact and in analytics. After land, notifications must be off and the
 * named user must be cleared.
 */
package com.beltenex.wbmdsimullytics

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.beltenex.wbmdsimullytics.application.AirshipPilot
import com.beltenex.wbmdsimullytics.routers.AirshipRouter
import com.urbanairship.PrivacyManager
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AirshipPilotTest {

    @Test
    fun takeOffSetsUpPushAndTheRouterSendsUserDataAndEvents() {
        AirshipPilot.takeOff(ApplicationProvider.getApplicationContext())
        val airship = UAirship.shared()
        assertTrue(airship.pushManager.userNotificationsEnabled)
        assertTrue(airship.privacyManager.isEnabled(PrivacyManager.Feature.ALL))

        val router = AirshipRouter()
        router.routeUserId("u1")
        router.routeUserAttribute("specialty", "cardiology")
        router.routeUserAttribute("isPhysician", true)
        router.routeEvent("articleViewed", Bundle().apply { putString("id", "a1") })

        assertEquals("u1", airship.contact.namedUserId)
        assertEquals("cardiology", airship.contact.attributes["specialty"])
        // A true attribute is expected to be stored as the number 1.
        assertEquals(1, airship.contact.attributes["isPhysician"])
        val event = airship.analytics.events.last()
        // The camelCase event name is expected to arrive in snake_case, with the bundle's string
        // extra carried as an event property.
        assertEquals("article_viewed", event.eventName)
        assertEquals("a1", event.properties.map["id"])

        AirshipPilot.land()
        assertFalse(airship.pushManager.userNotificationsEnabled)
        assertNull(airship.contact.namedUserId)
    }
}
