package com.raltelor.android.solraren

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.idleUntil
import com.solraren.CSQ
import com.solraren.android.Solraren
import com.solraren.core.CoreSdk
import com.solraren.core.statemanager.model.SdkState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The analytics SDK's client-mode deep link (cs-<applicationId>), as the manifest declares it: once the SDK
 * has started, the link's activation is tried against the project's configuration and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class ClientModeDeepLinkTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun activationLinkWithoutTheProjectsKeyLeavesClientModeOffAndCloses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        CSQ.start(app)
        idleUntil { Solraren.isTracking }
        assertEquals(SdkState.ServiceMode.PROCESSING, CoreSdk.core.stateManager.currentState().dxaMode)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("cs-com.raltelor.android://open?activationKey=k-1&userId=u-1"))
        // The manifest routes the SDK's scheme to its activity (internal to the SDK: reached by its name).
        val name = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals("com.solraren.android.analytics.internal.features.deeplink.DeepLinkActivity", name)

        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, link).setup().get()
        idleUntil { activity.isFinishing }

        // The stand-in core downloads no configuration, so it holds no activation key: client mode stays off
        // and its tutorial never opens.
        assertFalse(CoreSdk.core.stateManager.isInAppFeaturesEnabled())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
