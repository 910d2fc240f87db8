package com.raltelor.android

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.auth.AuthenticationActivity
import com.raltelor.android.homescreen.views.HomeScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A customurl: link reaches the manifest's router, which hands it on and closes. */
@RunWith(RobolectricTestRunner::class)
class CustomUrlActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aLinkOfTheAppsSchemeOpensSignInOnAFirstRunAndTheLauncherAfter() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val link = Uri.parse("customurl://drug/344")
        val view = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        val router = app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        assertEquals(CustomUrlActivity::class.java.name, router)

        // No content version stored yet: a first run, the link goes with the sign-in screen.
        var opened = routeThrough(view)
        assertEquals(AuthenticationActivity::class.java.name, opened.component!!.className)
        assertEquals(link, opened.data)

        // Once a version is stored, the launcher gets the link as a VIEW.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putFloat("version", 1f).commit()
        opened = routeThrough(view)
        assertEquals(HomeScreenActivity::class.java.name, opened.component!!.className)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.data)
    }

    /** Starts the router with [view] as Android does and returns what it started; it closes itself. */
    private fun routeThrough(view: Intent): Intent {
        val router = Robolectric.buildActivity(CustomUrlActivity::class.java, view).setup().get()
        assertTrue(router.isFinishing)
        return shadowOf(router).nextStartedActivity
    }
}
