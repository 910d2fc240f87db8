package wbmd.mobile.docscribe

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.stubs.scribe.ScribeServer
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.ConscryptMode
import wbmd.mobile.docscribe.config.ScribeEnvironment
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.config.ScribeSettings
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.delegates.AnalyticsPageView
import wbmd.mobile.docscribe.delegates.SupportDelegate
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.model.TemplateBody
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryNavigation
import wbmd.mobile.docscribe.ui.scribe.summary.template.SummaryTemplateNavigation
import wbmd.mobile.docscribe.ui.inactivity.InactivityNavigation
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named
import wbmd.mobile.composetoolkit.navigation.Navigator as ToolkitNavigator
import wbmd.mobile.docscribe.config.DXEnvironment
import wbmd.mobile.docscribe.config.DxPrefs
import wbmd.mobile.docscribe.model.DiagnosisRequest
import wbmd.mobile.docscribe.network.DxApiRepository
import wbmd.mobile.docscribe.navigation.DxDestination
import wbmd.mobile.docscribe.ui.diagnostic.main.DxActivity
import wbmd.mobile.docscribe.ui.scribe.recording.finished_recording.FinishedRecordingNavigation
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.model.TranscriptRequest
import wbmd.mobile.docscribe.navigation.NavigationRoute
import wbmd.mobile.docscribe.navigation.Navigator
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.ui.scribe.home.HomeNavigation
import wbmd.mobile.docscribe.ui.scribe.main.DocscribeActivity
import wbmd.mobile.docscribe.ui.scribe.settings.SettingsNavigation
import wbmd.mobile.docscribe.ui.scribe.transcript.TranscriptNavigation
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager
import wbmd.mobile.sso.shared.session.DefaultSessionStorage

/**
 * Scribe's screens as the program shows them: the part's own set-up (ScribeSettings.initialize with
 * the QA environment and a host delegate), DocscribeActivity and its NavHost, moved between
 * destinations by the part's Navigator, against the local replacement of the Scribe server.
 */
@RunWith(AndroidJUnit4::class)
// The JDK serves and checks TLS here; Robolectric's Conscrypt provider cannot run the local server's handshake.
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = ScribeScreensTest.HostApp::class, qualifiers = "w411dp-h891dp")
class ScribeScreensTest {

    /** A host application doing what the app does for Scribe: its set-up call with a support delegate. */
    class HostApp : Application(), SupportDelegate {
        val events = mutableListOf<String>()
        override fun onCreate() {
            super.onCreate()
            DefaultSessionStorage.context = this
            ScribeSettings.initialize(this, ScribeEnvironment.QA, "", this)
        }
        override fun send(event: AnalyticsEvent) { events += event.toString() }
        override fun send(pageView: AnalyticsPageView) { events += pageView.toString() }
        override fun sendSolraRenEvent(event: AnalyticsEvent) {}
        override fun onContactSupport() {}
        override fun openUrl(url: String) { events += url }
        override fun onSurveyForAction(action: String) {}
        override fun onPasskeySuccess(loginUserResponse: LoginUserResponse) {}
        override fun logFirebaseError(error: String) { events += error }
    }

    companion object {
        private val server = ScribeServer(listOf("www.qa01.scribe-service.example", "www.qa01.app.example", "www.qa.clinic-portal.example"))

        @JvmStatic
        @BeforeClass
        fun startServer() {
            val store = server.writeTrustStore(File.createTempFile("scribe-trust", ".p12"), "changeit")
            System.setProperty("javax.net.ssl.trustStore", store.absolutePath)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            server.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.shutdown()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<HostApp>()
    private val prefs get() = KoinPlatform.getKoin().get<ScribePrefs>()
    private var scenario: ActivityScenario<DocscribeActivity>? = null

    /** Each test starts signed out: the SSO session store outlives a test's application. */
    @Before
    fun signedOut() {
        SessionManager.set(SessionKey.EXTRA_OBJECT, null)
        SessionManager.set(SessionKey.SCRIBE_JWT, null)
    }

    @After
    fun tearDown() {
        scenario?.close()
        stopKoin()
        server.transcripts.clear()
        server.summaries.clear()
    }

    private fun launch(): ActivityScenario<DocscribeActivity> =
        ActivityScenario.launch(DocscribeActivity::class.java).also { scenario = it; compose.waitForIdle() }

    /** Signed in with a passkey (the flag the passkey flow stores) and a Scribe token. */
    private fun signedIn() {
        // The microphone permission was granted on the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // On Wi-Fi (the part checks the active network's transport before some requests).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        SessionManager.set(SessionKey.EXTRA_OBJECT, "{\"pk\":1}")
        SessionManager.set(SessionKey.SCRIBE_JWT, "jwt-123")
    }

    private fun navigateTo(route: NavigationRoute) {
        scenario!!.onActivity { KoinPlatform.getKoin().get<Navigator>().navigate(route) }
        compose.waitForIdle()
    }

    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    private fun saveVisit(name: String, text: String = "Patient reports a cough."): Transcript = runBlocking {
        val repository = KoinPlatform.getKoin().get<ScribeApiRepository>()
        (repository.saveTranscript(TranscriptRequest(text, name, "2026-12-17T10:00:00Z")).toList().single() as DataResult.Success).data
    }

    /** Job 2: a first start shows the tutorial; skipping it stores the flag and opens the terms of use. */
    @Test
    fun firstStartShowsTutorialThenTerms() {
        launch()
        compose.onNodeWithText("Skip").performClick()
        compose.waitForIdle()
        assertTrue(prefs.tutorialDone)
        waitForText("Continue")
        compose.onNodeWithText("Continue").assertIsDisplayed()
    }

    /** Job 5: the visit list shows the visits the server holds. */
    @Test
    fun homeListsSavedVisits() {
        signedIn()
        saveVisit("Ann Smith")
        saveVisit("Bob Jones")
        launch()
        navigateTo(HomeNavigation)
        waitForText("Ann Smith")
        compose.onNodeWithText("Bob Jones").assertIsDisplayed()
        assertEquals("Bearer jwt-123", server.requests.last().getHeader("Authorization"))

        // Searching by patient name asks the server again and shows only the matches.
        compose.onNode(hasSetTextAction()).performTextInput("Ann")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Bob Jones").fetchSemanticsNodes().isEmpty() }
        waitForText("Ann Smith")
        assertEquals("Ann", server.requests.last().requestUrl?.queryParameter("searchName"))
    }

    /** Job 10: the transcript view shows the saved transcript's text. */
    @Test
    fun transcriptShowsSavedText() {
        signedIn()
        val visit = saveVisit("Ann Smith", "Cough for three days, no fever.")
        launch()
        navigateTo(TranscriptNavigation(visit.transcriptId))
        waitForText("Cough for three days", substring = true)
    }

    /** Job 10: settings lists its links; the BAA link opens outside the app. */
    @Test
    fun settingsListsLinks() {
        signedIn()
        launch()
        navigateTo(SettingsNavigation())
        waitForText("Terms of Use")
        compose.onNodeWithText("BAA").performClick()
        compose.waitForIdle()
        scenario!!.onActivity {
            assertEquals("http://legal.example/public/baa", shadowOf(it).nextStartedActivity.data.toString())
        }
    }

    /** Job 9: a summary is generated for a visit and shown; the server keeps it for the visit. */
    @Test
    fun summaryIsGeneratedAndShown() {
        signedIn()
        val visit = saveVisit("Ann Smith", "Cough for three days, no fever.")
        launch()
        val template = SummaryTemplate.defaultTemplate
        navigateTo(SummaryNavigation(visit.transcriptId, visit.patientName, template.templateId, template.templateName, false))
        waitForText("Cough for three days", substring = true)
        assertEquals(listOf(visit.transcriptId), server.summaries.values.map { it["transcriptId"].asInt })
    }

    /** Job 8: the templates screen lists the user's own templates from the server. */
    @Test
    fun templatesListsSavedTemplates() {
        signedIn()
        runBlocking {
            KoinPlatform.getKoin().get<ScribeApiRepository>()
                .saveTemplate(TemplateBody(templateName = "Follow-up note", customInstructions = "Short", sectionsId = emptyList())).toList()
        }
        launch()
        navigateTo(SummaryTemplateNavigation(SummaryTemplate.defaultTemplate.templateId))
        waitForText("Follow-up note")
    }

    /** Job 10: the inactivity lock asks to log in again or leave Scribe. */
    @Test
    fun inactivityLockAsksForPasskeyAgain() {
        signedIn()
        launch()
        navigateTo(InactivityNavigation)
        waitForText("Log In")
        compose.onNodeWithText("Leave Scribe").assertIsDisplayed()
    }

    /** Job 7: after recording, Finish generates the summary with the chosen template now. */
    @Test
    fun finishAfterRecordingGeneratesSummary() {
        signedIn()
        val visit = saveVisit("Ann Smith", "Sore throat since Monday.")
        launch()
        navigateTo(FinishedRecordingNavigation(visit.transcriptId, visit.patientName))
        waitForText("Finish")
        compose.onNodeWithText("Finish").performClick()
        waitForText("Sore throat since Monday", substring = true)
        assertEquals(listOf(visit.transcriptId), server.summaries.values.map { it["transcriptId"].asInt })
    }

    /** Job 12: Dx opens on its home; its history lists the diagnoses the server holds. */
    @Test
    fun dxHistoryListsDiagnoses() {
        signedIn()
        // Nothing in the program sets Dx's environment; the test sets it to QA through DxPrefs as a host would.
        KoinPlatform.getKoin().get<DxPrefs>().apply { environment = DXEnvironment.QA; onBoardingDone = true; wasAuthenticated = true }
        runBlocking {
            KoinPlatform.getKoin().get<DxApiRepository>().generateDiagnosis(DiagnosisRequest("A male 40 years old with fever")).toList()
        }
        val dx = ActivityScenario.launch(DxActivity::class.java)
        try {
            compose.waitForIdle()
            dx.onActivity {
                it.lifecycleScope.launch {
                    KoinPlatform.getKoin().get<ToolkitNavigator>(named("dx_navigator")).navigate(DxDestination.History)
                }
            }
            waitForText("A male 40 years old", substring = true)
        } finally {
            dx.close()
            server.diagnoses.clear()
        }
    }
}
