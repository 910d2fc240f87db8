package com.raltelor.android.install

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.RaltelorMain
import com.raltelor.android.Settings
import com.raltelor.android.activity.install.DrugInstallationActivity
import com.raltelor.android.activity.install.InstalltionCompleteActivity
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.idleUntil
import com.raltelor.android.reference.ClinicalReferenceTest
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.startOldHome
import com.raltelor.android.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The old home, started as the old sign-in starts it on a device with no drug data (no installed
 * version, below 946), opens the drug installer once the version and legal checks are through;
 * DrugInstallationActivity downloads the files of the content server's update list into the content directory,
 * counting them on screen, and ends in InstalltionCompleteActivity, whose Continue ends the install; the install
 * records the served content version, so the next start of the old home does not open the installer again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DrugInstallationTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun theOldHomeOpensTheInstallerWhichInstallsTheServedDrugData() {
        val server = ClinicalReferenceTest.content
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The served legal documents are agreed to already, so the chain goes on to the drug data.
        Settings.singleton(app).saveSetting("legalVersion", "2")
        val home = startOldHome()
        val started = mutableListOf<Intent>()
        idleUntil(message = { "home started $started after ${server.requests()}" }) {
            generateSequence { shadowOf(home).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == DrugInstallationActivity::class.java.name }
        }

        val installer = Robolectric.buildActivity(DrugInstallationActivity::class.java,
            started.first { it.component?.className == DrugInstallationActivity::class.java.name }).setup().get()
        var complete: ShadowActivity.IntentForResult? = null
        idleUntil(message = { "installer shows ${installer.window.decorView.texts()} after ${server.requests()}" }) {
            complete = generateSequence { shadowOf(installer).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == InstalltionCompleteActivity::class.java.name }
            complete != null
        }
        assertTrue(installer.window.decorView.texts().toString(),
            installer.window.decorView.texts().containsAll(listOf("7 of 7", "Executing...")))
        assertTrue(DatabaseHelper.file().length() > 0)
        assertTrue(listOf("1001.json", "1004.json", "content.json").all { File(Constants.DIRECTORY_MAIN, it).exists() })

        val done = Robolectric.buildActivity(InstalltionCompleteActivity::class.java, complete!!.intent).setup().get()
        assertFalse(done.supportActionBar!!.isShowing)
        done.findViewById<Button>(R.id.continueButton)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(done).resultCode)
        shadowOf(installer).receiveResult(complete!!.intent, Activity.RESULT_OK, null)
        assertTrue(installer.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(installer).resultCode)

        // The install recorded the served version: a second start of the old home runs its update chain to its
        // end and does not open the installer again.
        val again = Robolectric.buildActivity(RaltelorMain::class.java,
            Intent(app, RaltelorMain::class.java).setAction(Intent.ACTION_MAIN)).setup().get()
        val startedAgain = mutableListOf<Intent>()
        idleUntil(message = { "second start started $startedAgain after ${server.requests()}" }) {
            generateSequence { shadowOf(again).nextStartedActivity }.forEach { startedAgain += it }
            startedAgain.any { it.component?.className == DrugInstallationActivity::class.java.name }
                || Settings.singleton(app).getSetting("UPDATE_COMPLETE", "NO") == "YES"
        }
        assertFalse(startedAgain.toString(), startedAgain.any { it.component?.className == DrugInstallationActivity::class.java.name })
    }

    @Test
    fun anUnreachableUpdateListShowsTheDownloadErrorDialog() {
        val server = ClinicalReferenceTest.content
        server.failNext(1)
        Robolectric.buildActivity(DrugInstallationActivity::class.java).setup()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.alert_dialog_drug_download_network_connection_error_message),
            shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).message.toString())
    }
}
