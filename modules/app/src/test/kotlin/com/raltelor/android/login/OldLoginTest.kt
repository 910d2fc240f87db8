/*
 * Drives the old sign-in, session-alarm and forgot-password screens under Robolectric against
 * AppSsoServer's in-process server. setUp clears the static state a previous test leaves behind
 * (the settings singleton, server users, profile, session) and points URL connections at the
 * server. tearDown puts back the socket factory captured at construction and stops Koin. Each test
 * types into fields, clicks, then polls with idleUntil until a dialog, a finish or a request shows
 * up. It passes each next started intent to a new activity controller, so the following screen
 * gets the same extras.
 */
package com.raltelor.android.login

import android.app.AlarmManager
import android.app.Dialog
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.RaltelorMain
import com.raltelor.android.Settings
import com.raltelor.android.activity.login.ForgotPasswordActivity
import com.raltelor.android.activity.login.LoginActivity
import com.raltelor.android.activity.testdrive.TestDriveActivity
import com.raltelor.android.auth.AppSsoServer
import com.raltelor.android.auth.AuthenticationActivity
import com.raltelor.android.auth.AuthenticationManager
import com.raltelor.android.deviceOnline
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.idleUntil
import com.raltelor.android.installServedDatabase
import com.raltelor.android.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import javax.net.ssl.HttpsURLConnection
import wbmd.mobile.sso.shared.api.session.SessionManager

/** The old sign-in form (LoginTask against stubs/sso-server), into the old home, and the old forgot-password form. */
@RunWith(RobolectricTestRunner::class)
class OldLoginTest {

    /**
     * Read when the test instance is built, before trustForUrlConnections replaces it, so tearDown
     * can restore it and later test classes don't inherit the widened trust.
     */
    private val defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory()

    /** The screens connect with HttpURLConnection, whose TLS provider here (Conscrypt) is told to trust the stand-in. */
    @Before
    fun setUp() {
        // The settings keep the first context they are given, a previous test's application (signed in by the old sign-in).
        Settings::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Reset comes before any addUser in the tests, so users, sessions and reset tokens from
        // earlier tests can't satisfy a lookup such as the single session below.
        AppSsoServer.server.reset()
        AppSsoServer.trustForUrlConnections()
        UserProfileProvider.clear()
        SessionManager.clear()
        deviceOnline()
    }

    @After
    fun tearDown() {
        // Cleared again here as well as in setUp, so a session created by the sign-in does not
        // reach a test class that skips this setUp.
        SessionManager.clear()
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory)
        // Koin's global context must be stopped, or the next test's application cannot start it
        // again.
        stopKoin()
    }

    /** The signed-in user then gets the old home's own start (version check, feed). */
    @Test
    fun typedCredentialsSignInStoreTheSessionAndOpenTheOldHomesFeedAWrongPasswordShowsTheError() {
        // The returned server records every content request, used below for failure messages and
        // the version-check assertion.
        val content = installServedDatabase()
        val user = AppSsoServer.server.addUser("doc@clinic.example", "Secret123!").apply { values["homePage"] = "3" }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.findViewById<EditText>(R.id.etUserName).setText("doc@clinic.example")
        login.findViewById<EditText>(R.id.etPassword).setText("wrong")
        // A wrong password comes first, so the test also checks that a failed attempt creates no
        // session (the single lookup below would fail on two).
        login.findViewById<Button>(R.id.btnLogin).performClick()
        // The error dialog appears asynchronously, so the check polls until it is showing.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Username/Password combination is not valid.", ShadowDialog.getLatestDialog().message())
        // The flag keeps its default "0" after a rejected attempt.
        assertEquals("0", Settings.singleton(login).getSetting(LoginActivity.ISLOGGEDIN, "0"))
        // Dismissed so it is not still showing when the second attempt runs.
        ShadowDialog.getLatestDialog().dismiss()

        login.findViewById<EditText>(R.id.etPassword).setText("Secret123!")
        login.findViewById<Button>(R.id.btnLogin).performClick()
        // Success shows up only as the sign-in screen finishing after it starts the home.
        idleUntil { login.isFinishing }

        val session = AppSsoServer.server.sessions.entries.single { it.value == "doc@clinic.example" }.key
        val settings = Settings.singleton(login)
        assertEquals("1", settings.getSetting(LoginActivity.ISLOGGEDIN, "0"))
        // Expected format is "med_session=" plus the server's session key and a trailing "; ",
        // e.g. key abc gives "med_session=abc; ".
        assertEquals("med_session=$session; ", LoginActivity.getCookieString(login))
        assertEquals("access-$session", AuthenticationManager.getInstance(login).getAuthenticationToken(login))
        // The stored id is the user's guid times 27, e.g. guid "5" is stored as "135".
        assertEquals("${user.guid.toLong() * 27}", settings.getSetting(LoginActivity.REGISTERED_ID, ""))
        assertEquals("doc@clinic.example", UserProfileProvider.getUserProfile()?.email)

        val started = shadowOf(login).nextStartedActivity
        assertEquals(RaltelorMain::class.java.name, started.component!!.className)
        val home = Robolectric.buildActivity(RaltelorMain::class.java, started).setup().get()
        val rows = home.findViewById<RecyclerView>(R.id.homeRecyclerView)
        idleUntil(message = { "home shows ${rows.texts()} after ${content.requests()}" }) {
            rows.texts().any { it.startsWith("New Guidance on Statin Therapy") }
        }
        assertFalse(home.isFinishing)
        // This request shows that the home's own start ran its version check, not only the feed
        // load.
        assertTrue(content.requests().contains("/pi/android/app/version.xml"))
    }

    /**
     * After a test drive, the old sign-in's user gets a session alarm of their own beside the trial's:
     * the paused old home's alarm, fired, ends the session, so on resume the home closes and the sign-in opens.
     */
    @Test
    fun afterATestDriveTheSignedInOldHomesSessionAlarmEndsItsSession() {
        installServedDatabase()
        AppSsoServer.server.addUser("doc@clinic.example", "Secret123!").apply { values["homePage"] = "3" }
        // Taken before the test drive, so it is a lower bound for every alarm time scheduled
        // afterwards.
        val before = System.currentTimeMillis()
        Robolectric.buildActivity(TestDriveActivity::class.java).setup()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etUserName).setText("doc@clinic.example")
        login.findViewById<EditText>(R.id.etPassword).setText("Secret123!")
        login.findViewById<Button>(R.id.btnLogin).performClick()
        idleUntil { login.isFinishing }

        // Paused here so that the later resume runs the home's resume path after the alarm has
        // ended the session.
        val home = Robolectric.buildActivity(RaltelorMain::class.java, shadowOf(login).nextStartedActivity).setup().pause()
        val alarms = shadowOf(login.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // 24 * 3600_000L is 86,400,000 ms, one day; the trial's alarm is at least that far out,
        // and the single alarm earlier than it must be the user's session alarm (single fails on
        // zero or two).
        assertTrue(alarms.any { it.triggerAtTime >= before + 24 * 3600_000L })
        alarms.single { it.triggerAtTime < before + 24 * 3600_000L }.operation!!.send()
        // Sending the PendingIntent only queues it; idling the main looper delivers it before the
        // home resumes.
        shadowOf(Looper.getMainLooper()).idle()
        // Drains intents started so far, so the next one read after resume is the one resume
        // itself starts.
        while (shadowOf(home.get()).nextStartedActivity != null) Unit
        home.resume()

        assertTrue(home.get().isFinishing)
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun forgotPasswordSendsTheResetLinkToAKnownAddressAndRejectsAnUnknownOne() {
        AppSsoServer.server.addUser("doc@clinic.example", "Secret123!")
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        try {
            screen.findViewById<EditText>(R.id.email_edit_view).setText("doc@clinic.example")
            screen.findViewById<Button>(R.id.continueButton).performClick()
            // The success dialog is matched by its resource text, since the result arrives from
            // the screen's looper thread.
            idleUntil { ShadowDialog.getLatestDialog()?.message() == screen.getString(R.string.alert_dialog_forgot_password_success_message) }
            assertNotNull(AppSsoServer.server.resetTokenFor("doc@clinic.example"))

            screen.findViewById<EditText>(R.id.email_edit_view).setText("nobody@clinic.example")
            screen.findViewById<Button>(R.id.continueButton).performClick()
            idleUntil { ShadowDialog.getLatestDialog()?.message() == screen.getString(R.string.alert_dialog_forgot_password_fail_message) }
            // An unknown address gets the fail dialog and the server stores no reset token for it.
            assertNull(AppSsoServer.server.resetTokenFor("nobody@clinic.example"))
        } finally {
            // The screen quits its own looper thread only at destroy, which this test does not reach.
            ShadowDialog.getShownDialogs().forEach { it.dismiss() }
            // The looper is read by reflection from the private mLooper field; quitSafely lets
            // queued messages finish, and join waits until the thread has ended.
            val looper = ForgotPasswordActivity::class.java.getDeclaredField("mLooper").apply { isAccessible = true }.get(screen) as Looper
            looper.quitSafely()
            looper.thread.join()
        }
    }

    @Test
    fun forgotPasswordShowsItsResultOnTheMainThread() {
        AppSsoServer.server.addUser("doc@clinic.example", "Secret123!")
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup()
        try {
            screen.get().findViewById<EditText>(R.id.email_edit_view).setText("doc@clinic.example")
            screen.get().findViewById<Button>(R.id.continueButton).performClick()
            idleUntil { ShadowDialog.getLatestDialog()?.message() == screen.get().getString(R.string.alert_dialog_forgot_password_success_message) }
            // A dialog's decor view handler runs on the looper of the thread that showed it, so
            // this shows the result was displayed on the main thread.
            assertSame(Looper.getMainLooper(), ShadowDialog.getLatestDialog().window!!.decorView.handler?.looper)
        } finally {
            ShadowDialog.getShownDialogs().forEach { it.dismiss() }
            // Destroy reaches the screen's own looper shutdown, so unlike the test above no manual
            // quit is needed.
            screen.destroy()
        }
    }

    /** Null until the dialog is shown. */
    private fun Dialog.message(): String? = takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
