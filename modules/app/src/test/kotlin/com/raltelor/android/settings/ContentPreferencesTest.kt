/*
 * Copies the content database from the local test content server into the app's main directory,
 * then shows ContentPreferencesDialogFragment over a plain AppCompatActivity. The test polls until
 * the list has six rows, types "car" and polls until one row remains. It clicks that row and
 * checks the click through the stored specialty setting. The back button then dismisses the
 * dialog, which the listener passed to newInstance reports.
 */
package com.raltelor.android.settings

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.activity.speciality.view.ContentPreferencesDialogFragment
import com.raltelor.android.homescreen.TestContentServer
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.idleUntil
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.texts
import com.raltelor.android.topic.view.DialogDismissListener
import com.raltelor.stubs.content.ContentServer
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

/**
 * The content preferences dialog lists the specialties of the installed content
 * database, filters them by the search, and saves the tapped one as the user's content preference.
 */
@RunWith(AndroidJUnit4::class)
class ContentPreferencesTest {

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun theDialogSavesTheTappedSpecialtyAsTheContentPreference() {
        // The property is read only for its side effect, so the server is running before the URL
        // below is opened.
        TestContentServer.server
        // Streams the database file into DIRECTORY_MAIN under the same name, creating missing
        // parent directories first. The dialog then lists specialties from this file.
        URL("http://${ContentServer.HOST}/pi/android/app/${ContentServer.DATABASE}").openStream().use { input ->
            File(Constants.DIRECTORY_MAIN, ContentServer.DATABASE).apply { parentFile.mkdirs() }.outputStream().use { input.copyTo(it) }
        }
        val app = ApplicationProvider.getApplicationContext<RaltelorApplication>()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var dismissed = false
        val dialog = ContentPreferencesDialogFragment.newInstance(object : DialogDismissListener {
            override fun onDialogDismissed() { dismissed = true }
        })
        dialog.show(host.supportFragmentManager, ContentPreferencesDialogFragment.TAG)

        // The RecyclerView is looked up again on every call, because show() commits the fragment
        // asynchronously and its view may not exist yet.
        val list = { dialog.requireView().findViewById<RecyclerView>(R.id.rvContentPreferences) }
        // childCount counts laid-out row views, not adapter items, so six also requires every row
        // to fit on screen.
        idleUntil { list().childCount == 6 }
        dialog.requireView().findViewById<EditText>(R.id.contentPreferencesSearch).setText("car")
        // "car" narrows the six specialties to the single row checked below.
        idleUntil { list().childCount == 1 }
        val row = list().getChildAt(0)
        assertEquals(listOf("Cardiology"), row.texts())
        row.performClick()
        // The default "" means a missing save fails as "" instead of "3".
        assertEquals("3", Settings.singleton(app).getSetting(UserProfileProvider.getUserSpecialityIDKey(app), ""))

        dialog.requireView().findViewById<android.view.View>(R.id.ivBack).performClick()
        idleUntil { dismissed }
        // Either state counts as dismissed, depending on how far the removal has gone.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }
}
