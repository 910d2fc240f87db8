/*
 * Hands a push intent straight to PushBroadcastReceiver.onReceive, then reads back the
 * notification posted through the shadow NotificationManager to check its title and text. The
 * intent inside the notification's content PendingIntent then builds
 * NotificationAuthenticationGateActivity once a user profile is stored. The gate's next started
 * activity must be a view of the pushed link. Session, Koin and the ads flag are cleared after
 * each test.
 */
package com.raltelor.android.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.beltenex.wbmdsimullytics.constants.NotificationConstants
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.notifications.NotificationAuthenticationGateActivity
import com.raltelor.android.resetAdsKoinFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.api.model.login.Profile
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * Sent in the push and expected back, unchanged, as the data of the gate's view intent.
 */
private const val LINK = "https://www.articles.example/viewarticle/hypertension-targets-2001"

/**
 * A push handed to the manifest's PushBroadcastReceiver is posted as a notification;
 * tapped, it opens the sign-in gate, which opens the pushed link for a signed-in user.
 */
@RunWith(AndroidJUnit4::class)
class PushBroadcastReceiverTest {

    @After
    fun tearDown() {
        SessionManager.clear()
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun aPushIsPostedAndItsNotificationOpensTheLink() {
        val app = ApplicationProvider.getApplicationContext<RaltelorApplication>()
        // A new receiver is called directly instead of through a broadcast, so the intent has no
        // action, only the link, title and message extras.
        PushBroadcastReceiver().onReceive(app, Intent()
            .putExtra(NotificationConstants.PUSH_DEEP_LINK_KEY, LINK)
            .putExtra(NotificationConstants.NOTIFICATION_TITLE, "New guideline")
            .putExtra(NotificationConstants.NOTIFICATION_MSG, "Hypertension targets updated"))

        // single() fails if the receiver posted no notification or more than one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New guideline", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Hypertension targets updated", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // savedIntent is the intent wrapped by the PendingIntent, so the gate can be built from it
        // without sending it.
        val tapped = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NotificationAuthenticationGateActivity::class.java.name, tapped.component!!.className)
        // The profile is stored only after the notification is checked and before the gate is
        // built, so the gate sees a signed-in user.
        SessionManager.set(SessionKey.USER_PROFILE, Profile(email = "doc@clinic.example", guid = "g-1").toJsonString())
        val gate = Robolectric.buildActivity(NotificationAuthenticationGateActivity::class.java, tapped).setup().get()
        val opened = shadowOf(gate).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(LINK, opened.dataString)
    }
}
