/*
 * Sends a media-mounted broadcast straight to the receiver that the manifest declares for it. It
 * then reads two results: the float "version" in the settings preferences and the "sessionEnd"
 * setting. Each test first seeds version as 3. Without a downloaded database, version becomes -1
 * and sessionEnd "1"; with one, they stay 3 and "0".
 */
package com.raltelor.android.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.Settings
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.homescreen.TestContentServer
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.stubs.content.ContentServer
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * Storage mounted, the manifest's SDCardBroadcastReceiver probes the drug database; a missing
 * database resets the stored content version and ends the session, an installed one leaves both.
 */
@RunWith(AndroidJUnit4::class)
class SDCardBroadcastReceiverTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    private fun mount() {
        // commit() writes synchronously, so the seeded 3 is in place before the receiver runs.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putFloat("version", 3F).commit()
        val mounted = Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard"))
        // single() fails if zero or several receivers match this action, so exactly the declared
        // one runs; it is built by reflection and called directly.
        val receiver = app.packageManager.queryBroadcastReceivers(mounted, 0).single().activityInfo.name
        (Class.forName(receiver).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, mounted)
    }

    private fun version() = app.getSharedPreferences("settings", Context.MODE_PRIVATE).getFloat("version", 0F)

    @Test
    fun aMissingDatabaseResetsTheVersionAndEndsTheSession() {
        mount()
        assertEquals(-1F, version())
        assertEquals("1", Settings.singleton(app).getSetting("sessionEnd", "0"))
    }

    @Test
    fun anInstalledDatabaseLeavesThemAlone() {
        // Touching the server starts the content server before the database is fetched from it.
        TestContentServer.server
        DatabaseHelper.file().apply { parentFile!!.mkdirs() }.outputStream().use { out ->
            URL("http://${ContentServer.HOST}/pi/android/app/${ContentServer.DATABASE}").openStream().use { it.copyTo(out) }
        }
        mount()
        assertEquals(3F, version())
        assertEquals("0", Settings.singleton(app).getSetting("sessionEnd", "0"))
    }
}
