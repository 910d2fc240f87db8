package com.raltelor.android.settings

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.webkit.WebView
import com.adobe.mobile.Config
import com.adobe.mobile.MobilePrivacyStatus
import com.raltelor.android.R
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.activity.privacy.PrivacySettingsActivity
import com.raltelor.android.activity.webviews.BaseWebViewActivity
import com.raltelor.android.ads.AdsUtil
import com.raltelor.android.allViews
import com.raltelor.android.deviceOnline
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.texts
import com.welrafen.onetrust.manager.OneTrustManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The privacy settings screen (its manifest entry) lists the policies and the
 * consent choice; a policy opens in the app's web page, and a choice saved in the consent SDK's
 * preference centre reaches the screen, which sets the analytics privacy.
 */
@RunWith(AndroidJUnit4::class)
class PrivacySettingsTest {

    @After
    fun tearDown() {
        OneTrustManager.clearSdkData()
        stopKoin()
        resetAdsKoinFlag()
    }

    private fun openRow(screen: PrivacySettingsActivity, title: String) {
        val list = screen.findViewById<RecyclerView>(R.id.help_activity_recycler_view)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { title in it.texts() }
        row.performClick()
    }

    private fun privacySettings() = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()

    @Test
    fun aPolicyOpensInTheAppsWebPageWhichRetriesOnceOnline() {
        val screen = privacySettings()
        openRow(screen, "Privacy Policy")
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(BaseWebViewActivity::class.java.name, intent.component!!.className)

        // Offline, the page shows its retry; once online, the retry loads the policy.
        val page = Robolectric.buildActivity(BaseWebViewActivity::class.java, intent).setup().get()
        assertEquals("Privacy Policy", page.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(View.VISIBLE, page.findViewById<LinearLayout>(R.id.base_webview_error).visibility)
        deviceOnline()
        page.findViewById<Button>(R.id.noNetworkBtn).performClick()
        assertEquals(View.GONE, page.findViewById<LinearLayout>(R.id.base_webview_error).visibility)
        assertEquals("https://www.raltelor.com/public/privacy",
            shadowOf(page.findViewById<WebView>(R.id.base_webview)).lastLoadedUrl)
    }

    @Test
    fun aChoiceSavedInThePreferenceCentreReachesTheScreen() {
        val app = ApplicationProvider.getApplicationContext<RaltelorApplication>()
        val screen = privacySettings()
        assertEquals(5, screen.findViewById<RecyclerView>(R.id.help_activity_recycler_view).adapter!!.itemCount)
        Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_UNKNOWN)

        // Manage Cookies opens the SDK's preference centre page; the user rejects all there.
        openRow(screen, "Manage Cookies")
        ShadowLooper.idleMainLooper()
        val page = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue("Privacy Preference Center" in page.texts())
        page.allViews().filterIsInstance<Button>().single { it.text == "Reject All" }.performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(OneTrustManager.isConsentGivenForGroupId("C0004"))
        assertEquals(false, AdsUtil.isPersonalizedAdsEnabled(app))
        // The performance choice reaches the screen's MID reset, which sets the analytics privacy
        // (no GDPR template in this region, so analytics stays opted in).
        assertEquals(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN, Config.getPrivacyStatus())
    }
}
