/*
 * Checks OneTrustManager's consent state and category broadcasts under Robolectric. Each test
 * calls initSDK first, and tearDown clears the SDK data after every test so no recorded consent
 * carries into the next one. The first test follows this order: start and sync, check that no
 * consent exists yet, register a listener for two categories, accept all, drain the main looper,
 * unregister, then assert. The second test stops after initSDK and checks that both group consent
 * and Google consent mode's analytics storage start out denied.
 */
package com.welrafen.onetrust

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.welrafen.onetrust.listener.OneTrustConsentListener
import com.welrafen.onetrust.manager.OneTrustManager
import com.welrafen.onetrust.model.ClientInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OneTrustManagerTest {

    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = OneTrustManager.clearSdkData()

    @Test
    fun startedSdkRecordsConsentAndReceiverReportsCategoryChanges() {
        OneTrustManager.initSDK(context)
        var started: Boolean? = null
        // The callback stores ok so the check below can read it; that check expects the callback
        // to have run before startAndSyncSDK returns, because a callback that never ran leaves
        // started null.
        OneTrustManager.startAndSyncSDK(context, ClientInfo("cdn.example", "app-id", "en"), 42L, null) { ok, _ ->
            started = ok
        }
        assertEquals(true, started)
        assertFalse(OneTrustManager.isConsentGivenForGroupId("C0002"))

        val changes = mutableListOf<Pair<String, Boolean>>()
        OneTrustManager.registerBroadcastReceiverForCategories(context, listOf("C0002", "C0004"), object : OneTrustConsentListener {
            override fun onConsentChange(enable: Boolean, categoryId: String) {
                changes += categoryId to enable
            }
        })
        // Saving the choice broadcasts each category's consent to the receiver.
        OneTrustManager.acceptAllCategories()
        // The category broadcasts are queued on the main looper, so without draining it here the
        // listener would not yet have received them and changes would be empty.
        shadowOf(Looper.getMainLooper()).idle()
        // Unregistering comes only after the drain; unregistering first would drop the pending
        // broadcasts.
        OneTrustManager.unregisterBroadcastReceiver(context)

        assertTrue(OneTrustManager.isConsentGivenForGroupId("C0002"))
        // The expected pairs follow the order of the categories passed to
        // registerBroadcastReceiverForCategories, and each one carries consent true because all
        // categories were accepted.
        assertEquals(listOf("C0002" to true, "C0004" to true), changes)
    }

    @Test
    fun noConsentIsGivenBeforeTheUserChooses() {
        OneTrustManager.initSDK(context)
        assertFalse(OneTrustManager.isConsentGivenForGroupId("C0004"))
        assertEquals(
            com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.DENIED,
            OneTrustManager.getOTGoogleConsentModeData()[com.google.firebase.analytics.FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE]
        )
    }
}
