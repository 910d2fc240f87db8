/*
 * Checks the analytics layer the screens report through by reading back the calls the tracking
 * libraries recorded. setUp and tearDown together clear the Omniture user data, the profile,
 * consent and Koin, so each test starts signed out and without performance consent. signIn stores
 * a profile through UserProfileProvider, and the page view and the survey traits then read its
 * fields. SolraRen only starts a session once performance consent is on for a US profile. Pausing
 * tracking or withdrawing consent then stops it from sending screen views.
 */
package com.raltelor.android.appcore

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.adobe.mobile.Analytics
import com.appsflyer.AppsFlyerLib
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.onetrust.OneTrustEventsHandler
import com.raltelor.android.onetrust.OneTrustHelper
import com.raltelor.android.parser.model.UserProfile
import com.raltelor.android.solraren.SolraRenManager
import com.raltelor.android.talsano.TalsanoHelper
import android.widget.EditText
import com.raltelor.android.idleUntil
import com.solraren.android.Solraren
import com.solraren.core.CoreSdk
import com.talsano.surveys.Talsano
import com.welrafen.onetrust.manager.OneTrustManager
import com.welrafen.omniture.OmnitureState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The analytics core the app's screens report through: the page views RaltelorOmnitureHelper
 * builds, and SolraRen following performance consent.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsCoreTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Omniture's shared user data persists across tests in one JVM, so it is cleared before
        // signIn fills it again.
        OmnitureState.getInstance().userData.clear()
        UserProfileProvider.clear()
        // Withdrawing consent and resetting the session leaves SolraRen disabled, so each test's
        // startSessionIfEnabledMain decides afresh.
        SolraRenManager.consentUpdate(false, app)
        SolraRenManager.resetSession()
    }

    @After
    fun tearDown() {
        UserProfileProvider.clear()
        // Performance consent and the consent SDK's saved data are global, so they are cleared
        // here to keep them from reaching the next test.
        OneTrustEventsHandler.setPerformanceEnabled(false)
        OneTrustManager.clearSdkData()
        stopKoin()
    }

    private fun signIn(countryId: String, professionId: String, profession: String) {
        // encryptedRegisteredId becomes wapp.regid and the regid survey trait, countryId becomes
        // wapp.dcntry, and specialtyId becomes wapp.dspcltyid.
        UserProfileProvider.setUserProfile(UserProfile().apply {
            encryptedRegisteredId = "enc-42"
            this.countryId = countryId
            this.professionId = professionId
            this.profession = profession
            specialtyId = "7"
        }, app)
    }

    @Test
    fun pageViewCarriesItsPageNameAndTheSignedInUsersData() {
        // Profession code 17 is reported as non-professional.
        signIn(countryId = "us", professionId = "17", profession = "Student")

        // Returns the page-view id that it also writes to wapp.pvid; with a null channel the call
        // still carries ntc as wapp.chnl.
        val pvid = RaltelorOmnitureHelper().sendPageViewCall(
            channel = null, page = "drug", contentId = "123", section = "dose2",
            data = hashMapOf("wapp.asset" to "123")
        )

        // Only the newest recorded call is checked; isAction false marks it as a page view rather
        // than an action.
        val call = Analytics.getTrackedCalls().last()
        assertFalse(call.isAction)
        // Drug sections join the content id without a slash and without digits.
        assertEquals("drug/123dose", call.name)
        assertEquals(pvid, call.contextData["wapp.pvid"])
        assertEquals("ntc", call.contextData["wapp.chnl"])
        assertEquals("app-msp", call.contextData["wapp.site"])
        // Only the prefix is fixed; the rest of the build value varies with the build.
        assertTrue((call.contextData["wapp.build"] as String).startsWith("app-msp_android_phone_"))
        assertEquals("123", call.contextData["wapp.asset"])
        assertEquals("enc-42", call.contextData["wapp.regid"])
        assertEquals("us", call.contextData["wapp.dcntry"])
        assertEquals("non-professional", call.contextData["wapp.dprofsn"])
        assertEquals("7", call.contextData["wapp.dspcltyid"])
    }

    @Test
    fun surveysStartedForASignedInUserGetItsIdAndProfession() {
        signIn(countryId = "us", professionId = "10", profession = "Physician")
        // As in a fresh process: the start's init is the helper's first.
        TalsanoHelper::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)

        // With the flag cleared, init takes its first-start path and hands the signed-in profile
        // to the survey SDK.
        TalsanoHelper.init(app)

        // Exact map equality: only the encrypted id and the profession id are sent, not the
        // profession name or the country.
        assertEquals(mapOf("userid" to "enc-42", "professionId" to "10"), Talsano.getUserTraits())
    }

    @Test
    fun solraRenRecordsOnlyWithPerformanceConsentForUsPhysicians() {
        signIn(countryId = "US", professionId = "10", profession = "Physician")

        // No performance consent: no session.
        SolraRenManager.startSessionIfEnabledMain(app)
        // Without performance consent the SDK stays disabled, even for a US physician.
        assertFalse(SolraRenManager.isSdkEnabled())

        OneTrustEventsHandler.setPerformanceEnabled(true)
        // resetSession comes between the two starts, so the second start checks consent again and
        // now enables the SDK.
        SolraRenManager.resetSession()
        SolraRenManager.startSessionIfEnabledMain(app)
        assertTrue(SolraRenManager.isSdkEnabled())
        // The facade starts the SDK's core (state manager, event store) and then session replay (DXA).
        idleUntil { Solraren.isTracking }
        val stateManager = CoreSdk.core.stateManager
        assertEquals("1.11.0", stateManager.getCsqSdkVersion())
        // Tracking is live right after the start, so the following screen view is recorded.
        assertFalse(stateManager.isTrackingPaused())
        // Default masking off, EditText unmasked as a type, the manager's masked views hidden again.
        assertFalse(Solraren.isMasked(EditText(app)))
        SolraRenManager.sendScreenViewWithPageName("Drug", SolraRenManager.getCustomVariables("Drug"))
        assertEquals("Drug", Solraren.trackedScreenviews.last())

        // Paused tracking sends nothing until resumed.
        SolraRenManager.stopTracking()
        // Sent while tracking is stopped, this view is dropped, so the newest recorded name is
        // still Drug.
        SolraRenManager.sendScreenViewWithPageName("Paused", SolraRenManager.getCustomVariables("Drug"))
        assertEquals("Drug", Solraren.trackedScreenviews.last())
        // Tracking is resumed before consent is withdrawn, so the later drop comes from consent
        // alone.
        SolraRenManager.resumeTracking()

        // Withdrawn consent stops every later screen view.
        SolraRenManager.consentUpdate(false, app)
        assertFalse(SolraRenManager.isSdkEnabled())
        SolraRenManager.sendScreenViewWithPageName("Search", SolraRenManager.getCustomVariables("Search"))
        assertEquals("Drug", Solraren.trackedScreenviews.last())
    }

    @Test
    fun solraRenStaysOffOutsideTheUs() {
        signIn(countryId = "gb", professionId = "10", profession = "Physician")
        // Consent is on here, so only the gb country keeps the SDK off.
        OneTrustEventsHandler.setPerformanceEnabled(true)

        SolraRenManager.startSessionIfEnabledMain(app)

        assertFalse(SolraRenManager.isSdkEnabled())
    }

    @Test
    fun acceptingAllConsentStartsAppsFlyer() {
        // The saved choice reaches the consent receiver, whose performance category starts AppsFlyer.
        OneTrustHelper.registerBroadcastReceiver(app)
        // The receiver is registered before acceptAllCategories so it hears the consent broadcast;
        // idleUntil covers its later delivery.
        OneTrustManager.acceptAllCategories()
        idleUntil { OneTrustEventsHandler.isPerformanceEnabled() }
        assertFalse(AppsFlyerLib.getInstance().isStopped)

        // Rejecting stops the tracker that the acceptance made.
        OneTrustManager.saveConsent("Banner - Reject All")
        // After rejection the same AppsFlyer instance reports stopped; the receiver is
        // unregistered last so it cannot react to other tests' consent changes.
        idleUntil { AppsFlyerLib.getInstance().isStopped }
        OneTrustHelper.unRegisterBroadcastReceiver(app)
    }
}
