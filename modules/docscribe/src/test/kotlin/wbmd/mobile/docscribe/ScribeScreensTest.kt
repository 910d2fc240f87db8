package wbmd.mobile.docscribe

import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import wbmd.mobile.docscribe.model.SummaryRequest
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
import wbmd.mobile.docscribe.navigation.DxNavigationRoute
import androidx.compose.ui.semantics.Role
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
import org.robolectric.shadows.ShadowAudioRecord
import android.app.DownloadManager
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.google.gson.JsonParser
import java.security.KeyStore
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.sso.SsoStubServer
import wbmd.mobile.docscribe.config.ScribeScreenManager
import wbmd.mobile.docscribe.model.SectionBody
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterNavigation
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper
import wbmd.mobile.docscribe.ui.permission.PermissionNavigation
import wbmd.mobile.docscribe.ui.scribe.download.helper.DownloadCallback
import wbmd.mobile.docscribe.ui.scribe.download.helper.DownloadHelper
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate.AddTemplateNavigation
import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import android.os.Looper
import java.time.Duration
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDownloadManager
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse as SsoLoginUserResponse
import wbmd.mobile.sso.shared.api.request.PasskeyRegisterRequest
import wbmd.mobile.sso.shared.environment.ApiEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingNavigation
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingEvent
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingViewModel
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.SpeakingLevel
import wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper.WhisperManager
import wbmd.mobile.docscribe.ui.scribe.recording.recording.whisper.WhisperManagerImpl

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
            // The SSO environment whose hosts the hosts file maps to the SSO replacement.
            SSOSettings.apiEnvironment = ApiEnvironment.QA01
            ScribeSettings.initialize(this, ScribeEnvironment.QA, REMOTE_CONFIG, this)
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
        /** The remote config the host passes: Scribe check rules (a keyword, a pattern) and the visit lifetime. */
        const val REMOTE_CONFIG = """{"scribecheck":{"keywords":["fever"],"regex":["\\d+mg"]},"visitExpiryDateString":"72 hours"}"""

        private val server = ScribeServer(listOf("www.qa01.scribe-service.example", "www.qa01.app.example", "www.qa.clinic-portal.example"))
        /** The SSO replacement (passkeys), on 127.0.0.3 as the hosts file maps the QA01 SSO hosts. */
        private val sso = SsoStubServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            val store = server.writeTrustStore(File.createTempFile("scribe-trust", ".p12"), "changeit")
            val ssoKeys = ssoKeystore()
            // One trust store for both replacements: the Scribe server's root and the SSO server's certificate.
            val trust = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "changeit".toCharArray()) } }
            val keys = KeyStore.getInstance("PKCS12").apply { ssoKeys.inputStream().use { load(it, "changeit".toCharArray()) } }
            trust.setCertificateEntry("sso", keys.getCertificate("sso"))
            store.outputStream().use { trust.store(it, "changeit".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", store.absolutePath)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            server.start()
            sso.start("127.0.0.3", 443, ssoKeys.path, "changeit".toCharArray())
        }

        private fun ssoKeystore(): File {
            val keystore = File("target/docscribe-sso.p12")
            if (!keystore.exists()) {
                keystore.parentFile.mkdirs()
                val process = ProcessBuilder(
                    File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "sso", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=clinicportal.example",
                    "-ext", "SAN=dns:api.qa01.clinicportal.example,dns:login.qa01.clinicportal.example",
                    "-keystore", keystore.path, "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit"
                ).redirectErrorStream(true).start()
                check(process.waitFor() == 0) { process.inputStream.bufferedReader().readText() }
            }
            return keystore
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.shutdown()
            sso.stop()
        }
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
        server.templates.clear()
        server.sections.clear()
        sso.reset()
    }

    private fun launch(): ActivityScenario<DocscribeActivity> =
        ActivityScenario.launch(DocscribeActivity::class.java).also { scenario = it; compose.waitForIdle() }

    /** Signed in with a passkey (the flag the passkey flow stores) and a Scribe token. */
    private fun signedIn(microphone: Boolean = true) {
        // The microphone permission was granted on the permission screen.
        if (microphone) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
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

    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    private fun saveVisit(name: String, text: String = "Patient reports a cough."): Transcript = runBlocking {
        val repository = KoinPlatform.getKoin().get<ScribeApiRepository>()
        (repository.saveTranscript(TranscriptRequest(text, name, "2026-12-17T10:00:00Z")).toList().single() as DataResult.Success).data
    }

    /** A first start shows the tutorial; skipping it stores the flag and opens the terms of use. */
    @Test
    fun firstStartShowsTutorialThenTerms() {
        launch()
        compose.onNodeWithText("Skip").performClick()
        compose.waitForIdle()
        assertTrue(prefs.tutorialDone)
        waitForText("Continue")
        compose.onNodeWithText("Continue").assertIsDisplayed()
    }

    /** The visit list shows the visits the server holds. */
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
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Bob Jones").fetchSemanticsNodes().isEmpty() }
        waitForText("Ann Smith")
        assertEquals("Ann", server.requests.last().requestUrl?.queryParameter("searchName"))
    }

    /** Without the microphone permission, the visit list's dialog asks through the system prompt first. */
    @Test
    fun homeAsksForTheMicrophoneThroughTheSystemPromptFirst() {
        signedIn(microphone = false)
        saveVisit("Ann Smith")
        launch()
        navigateTo(HomeNavigation)
        waitForText("OK")
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        scenario!!.onActivity {
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(it).lastRequestedPermission.requestedPermissions.toList())
        }
    }

    /** The transcript view shows the saved transcript's text. */
    @Test
    fun transcriptShowsSavedText() {
        signedIn()
        val visit = saveVisit("Ann Smith", "Cough for three days, no fever.")
        launch()
        navigateTo(TranscriptNavigation(visit.transcriptId))
        waitForText("Cough for three days", substring = true)
    }

    /** Settings lists its links; the BAA link opens outside the app. */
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

    /**
     * A summary is generated for a visit and shown; the server keeps it for the visit. A patient
     * name with a slash opens its summary like any other name.
     */
    @Test
    fun summaryIsGeneratedAndShown() {
        signedIn()
        val visit = saveVisit("Ann Smith/Lee", "Cough for three days, no fever.")
        launch()
        val template = SummaryTemplate.defaultTemplate
        navigateTo(SummaryNavigation(visit.transcriptId, visit.patientName, template.templateId, template.templateName, false))
        waitForText("Cough for three days", substring = true)
        assertEquals(listOf(visit.transcriptId), server.summaries.values.map { it["transcriptId"].asInt })
    }

    /** Of three summaries, deleting the shown one and then the next shown one deletes both. */
    @Test
    fun summariesAreDeletedOneAfterAnother() {
        signedIn()
        val visit = saveVisit("Ann Smith", "Cough for three days, no fever.")
        val ids = runBlocking {
            val repository = KoinPlatform.getKoin().get<ScribeApiRepository>()
            repeat(3) { repository.generateSummary(SummaryRequest(visit.transcriptId, visit.patientName, "SOAP")).toList() }
            server.summaries.keys.toList()
        }
        launch()
        val template = SummaryTemplate.defaultTemplate
        navigateTo(SummaryNavigation(visit.transcriptId, visit.patientName, template.templateId, template.templateName, true, ids[0]))
        val progress = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
        listOf(ids.drop(1), ids.drop(2)).forEach { left ->
            waitForText("Delete summary")
            // The page has (re)loaded the summaries.
            compose.waitUntil(30_000) { compose.onAllNodes(progress).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Delete summary").performClick()
            compose.onNode(hasText("Delete") and hasClickAction()).performClick()
            compose.waitUntil(30_000) { server.summaries.keys.toList() == left }
        }
    }

    /** An edited summary is saved on the server; the page then unlocks: Copy all copies it, Transcript opens. */
    @Test
    fun editedSummaryIsSavedAndThePageUnlocks() {
        signedIn()
        val visit = saveVisit("Ann Smith", "Cough for three days, no fever.")
        launch()
        val template = SummaryTemplate.defaultTemplate
        navigateTo(SummaryNavigation(visit.transcriptId, visit.patientName, template.templateId, template.templateName, false))
        waitForText("Cough for three days", substring = true)
        compose.onNodeWithText("Edit").performClick()
        compose.onNode(hasSetTextAction() and hasText("Cough for three days", substring = true))
            .performTextReplacement("Cough resolved after rest.")
        compose.onNodeWithText("Save").performClick()
        compose.waitUntil(30_000) { server.summaries.values.single()["summary"].toString().contains("Cough resolved after rest.") }

        // Saved: the page reloads the summary and leaves its progress indicator.
        val progress = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
        compose.waitUntil(30_000) { compose.onAllNodes(progress).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Copy all").performClick()
        compose.waitForIdle()
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("Cough resolved after rest."))
        compose.onNodeWithText("Transcript").performClick()
        waitForText("Cough for three days", substring = true)
    }

    /** The templates screen lists the user's own templates from the server. */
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

    /** The inactivity lock asks to log in again or leave Scribe. */
    @Test
    fun inactivityLockAsksForPasskeyAgain() {
        signedIn()
        launch()
        navigateTo(InactivityNavigation)
        waitForText("Log In")
        compose.onNodeWithText("Leave Scribe").assertIsDisplayed()
    }

    /** After recording, Finish generates the summary with the chosen template now. */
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

    /** Dx opens on its home; its history lists the diagnoses the server holds. */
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

    /**
     * Dx opened for a visit: back from the suggested conditions to edit, the visit's summary is
     * loaded again; when that load fails (the visit was deleted meanwhile), the error page shows.
     */
    @Test
    fun dxEditShowsTheErrorWhenTheVisitSummaryFailsToLoad() {
        signedIn()
        KoinPlatform.getKoin().get<DxPrefs>().apply { environment = DXEnvironment.QA; onBoardingDone = true; wasAuthenticated = true }
        val visit = saveVisit("Ann Smith")
        launch()
        navigateTo(DxNavigationRoute(visit.transcriptId.toString(), isInsideScribe = true, patientName = visit.patientName))
        waitForText("Suggest diagnosis")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("40")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Fever for two days")
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton)).onFirst().performClick()
        compose.onNodeWithText("Suggest diagnosis").performClick()
        waitForText("Edit")
        server.transcripts.clear()
        compose.onNodeWithText("Edit").performClick()
        waitForText("Something went wrong")
    }

    /**
     * The microphone as Robolectric's AudioRecord shadow reads it: [speechSeconds] of audio of a loud
     * tone, then silence. Reads are paced at [speed] times real time (the shadow's own source answers
     * every read at once, so the recorder's loop would spin and queue audio without end).
     */
    private class Microphone(private val speechSeconds: Int, private val speed: Int) : ShadowAudioRecord.AudioRecordSource {
        /** Samples served so far (16,000 a second). */
        @Volatile var samples = 0L
            private set
        /** Once closed, reads fail, which ends the recorder's loop. */
        @Volatile var closed = false
        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            if (closed) return android.media.AudioRecord.ERROR_INVALID_OPERATION
            for (i in 0 until sizeInBytes / 2) {
                val value = if (samples < speechSeconds * 16_000L) (16_000 * Math.sin(samples * 2 * Math.PI * 440 / 16_000)).toInt() else 0
                audioData[offsetInBytes + 2 * i] = value.toByte()
                audioData[offsetInBytes + 2 * i + 1] = (value shr 8).toByte()
                samples++
            }
            Thread.sleep(sizeInBytes * 1000L / 32_000 / speed)
            return sizeInBytes
        }
    }

    /**
     * A test visit is recorded; what is said is transcribed as it records, a long silence
     * raises the silence dialog (which pauses), and finishing saves the transcript.
     */
    @Test
    fun recordingTranscribesDetectsSilenceAndSaves() {
        signedIn()
        val microphone = Microphone(speechSeconds = 3, speed = 4)
        ShadowAudioRecord.setSource(microphone)
        try {
            launch()
            navigateTo(RecordingNavigation("Ann Smith", isTesting = true))
            // Silence is timed on the wall clock: 10 s after the tone ends.
            compose.waitUntil(20_000) {
                compose.onAllNodesWithText("Alert silence title").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithText("Cancel").performClick()
            compose.waitForIdle()
            // Saving asks for the patient's name in a dialog whose text field never settles its
            // measure under Robolectric (Compose never goes idle while it shows), so the test sends
            // the dialog's answer to the screen's ViewModel, the Whisper manager's listener.
            val whisper = KoinPlatform.getKoin().get<WhisperManager>()
            val viewModel = WhisperManagerImpl::class.java.getDeclaredField("listener")
                .apply { isAccessible = true }.get(whisper) as RecordingViewModel
            viewModel.processEvents(RecordingEvent.OnSavePatientNameAndFinishRecording("Cara Diaz"))
            waitForText("Finish")
        } finally {
            microphone.closed = true
            Thread.sleep(300)
            ShadowAudioRecord.clearSource()
        }
        val saved = server.transcripts.values.single()
        assertEquals("Cara Diaz", saved["patientName"].asString)
        assertTrue(saved["transcriptText"].asString, saved["transcriptText"].asString.startsWith("[speech 3.0 s]"))
    }

    /**
     * Two visits in a row, each paused and saved one second in: each transcript holds the
     * speech since the last 3-second drain, and the second visit starts transcription again.
     */
    @Test
    fun visitsRecordedInARowAreTranscribedToTheirEnd() {
        signedIn()
        launch()
        for (name in listOf("Ann Smith", "Bob Jones")) {
            val microphone = Microphone(speechSeconds = 1, speed = 1)
            ShadowAudioRecord.setSource(microphone)
            try {
                navigateTo(RecordingNavigation(name, isTesting = true))
                compose.waitUntil(20_000) { microphone.samples >= 16_000 }
                val whisper = KoinPlatform.getKoin().get<WhisperManager>()
                val viewModel = WhisperManagerImpl::class.java.getDeclaredField("listener")
                    .apply { isAccessible = true }.get(whisper) as RecordingViewModel
                viewModel.processEvents(RecordingEvent.OnPauseRecording)
                viewModel.processEvents(RecordingEvent.OnSavePatientNameAndFinishRecording(name))
                waitForText("Finish")
            } finally {
                microphone.closed = true
                Thread.sleep(300)
                ShadowAudioRecord.clearSource()
            }
        }
        val texts = server.transcripts.values.map { it["transcriptText"].asString }
        assertEquals(texts.toString(), 2, texts.count { it.startsWith("[speech 1.") })
    }

    /**
     * A sound shorter than speech (100 ms of a loud tone, five seconds into a visit, read in 50 ms
     * pieces) leaves the recording screen's speaking level at silence.
     */
    @Test
    fun aSoundShorterThanSpeechLeavesTheSpeakingLevelSilent() {
        signedIn()
        val microphone = Microphone(speechSeconds = 0, speed = 1)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                val read = microphone.readInByteArray(audioData, offsetInBytes, 1_600, isBlocking)
                if (microphone.samples in 80_001L..81_600L) audioData.fill(0x40, offsetInBytes, offsetInBytes + 1_600)
                return read
            }
        })
        try {
            launch()
            navigateTo(RecordingNavigation("Ann Smith", isTesting = true))
            val whisper = KoinPlatform.getKoin().get<WhisperManager>()
            val viewModel = WhisperManagerImpl::class.java.getDeclaredField("listener")
                .apply { isAccessible = true }.get(whisper) as RecordingViewModel
            assertTrue(microphone.samples < 80_000)
            val levels = mutableSetOf<SpeakingLevel>()
            while (microphone.samples < 96_000) {
                levels += viewModel.state.value.animState.speakingLevel
                Thread.sleep(5)
            }
            assertEquals(setOf(SpeakingLevel.SILENCE), levels)
        } finally {
            microphone.closed = true
            Thread.sleep(300)
            ShadowAudioRecord.clearSource()
        }
    }

    /** The doctor's SSO profile (email and specialty) as the session keeps it. */
    private fun profile() = SessionManager.set(
        SessionKey.USER_PROFILE, """{"email":"doc@clinic.example","hpid":"7","hpdesc":"Family medicine"}"""
    )

    /** Strong biometrics enrolled on the device (passkeys and the biometric lock need them). */
    private fun biometricsEnrolled() {
        val manager = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        manager.setCanAuthenticate(true)
        manager.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /** Clicks the [index]th icon-only button on the same line as [text] (the part's icons carry no label). */
    private fun clickIconBeside(text: String, index: Int = 0) {
        val line: Rect = compose.onAllNodesWithText(text, substring = true).onFirst().fetchSemanticsNode().boundsInRoot
        val icons = hasClickAction() and hasContentDescription("")
        val nodes = compose.onAllNodes(icons).fetchSemanticsNodes()
        val beside = nodes.indices.filter { val b = nodes[it].boundsInRoot; b.top < line.bottom && b.bottom > line.top }
        compose.onAllNodes(icons)[beside[index]].performClick()
        compose.waitForIdle()
    }

    /**
     * Passkey set-up asks the SSO server for creation options and goes on to Credential
     * Manager (which a JVM lacks: it answers like a cancelled prompt). The server's answer to the
     * authenticator's credential stores the Scribe token and the passkey flag, after which Scribe
     * starts at passkey sign-in, which asks the server for a challenge the same way.
     */
    @Test
    fun passkeyRegistrationStoresTokenThenSignInStarts() {
        signedIn()
        SessionManager.set(SessionKey.EXTRA_OBJECT, null)
        SessionManager.set(SessionKey.SCRIBE_JWT, null)
        profile()
        biometricsEnrolled()
        sso.addUser("doc@clinic.example", "Secret123!")
        launch()
        navigateTo(PasskeyRegisterNavigation)
        compose.onNode(hasText("Setup passkey title") and hasClickAction()).performClick()
        compose.waitUntil(30_000) { sso.passkeyChallenges.containsValue("doc@clinic.example") }
        // The creation options go to Credential Manager, whose prompt never answers on a JVM.
        assertEquals(null, SessionManager.get(SessionKey.SCRIBE_JWT))
        scenario!!.close()

        // The authenticator's credential for the server's challenge, sent as PasskeyManager sends it.
        val challenge = sso.passkeyChallenges.keys.single()
        val clientData = android.util.Base64.encodeToString(
            """{"type":"webauthn.create","challenge":"$challenge","origin":"android:apk-key-hash:x"}""".toByteArray(),
            android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING
        )
        val done = CountDownLatch(1)
        var answer: ApiResponse<SsoLoginUserResponse>? = null
        PasskeyRegisterRequest().passkeyRegisterFinish(
            "app", "login", "raltelor", "app",
            """{"id":"cred-1","rawId":"cred-1","type":"public-key","response":{"clientDataJSON":"$clientData"},"clientExtensionResults":{}}"""
        ) { if (it.status != ApiResponseStatus.LOADING) { answer = it; done.countDown() } }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(answer!!.data?.response?.scribeJWT!!.startsWith("scribe-"))
        assertEquals(answer!!.data?.response?.scribeJWT, SessionManager.get(SessionKey.SCRIBE_JWT))
        assertEquals(1, PasskeyHelper.isPasskeyRegistered())

        launch()
        compose.waitUntil(30_000) { sso.passkeyChallenges.containsValue("doc@clinic.example") }
    }

    /**
     * The microphone permission screen asks for RECORD_AUDIO; once granted, the model
     * download is handed to DownloadManager, and its completion moves the model in place and opens
     * the visit list.
     */
    @Test
    fun microphonePermissionThenModelDownloadOpensHome() {
        signedIn(microphone = false)
        launch()
        navigateTo(PermissionNavigation)
        compose.onNode(hasText("Mic title") and hasClickAction()).performClick()
        compose.waitForIdle()
        scenario!!.onActivity {
            val asked = shadowOf(it).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            it.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        compose.waitForIdle()
        assertTrue(prefs.permissionsDone)

        // The download page starts once its network callback reports the connection and the
        // status is rechecked 7 s later, as Android would run it.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(connectivity.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        compose.waitUntil(30_000) { downloads.requestCount == 1 }
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(downloads.getRequest(DownloadHelper.downloadID))
        assertEquals("whisper-tiny-en.tflite", request.uri.lastPathSegment)
        // DownloadManager writes the model to the temporary file it was given, then reports success.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(16))
        request.status = DownloadManager.STATUS_SUCCESSFUL
        waitForText("New patient visit")
        assertTrue(DownloadHelper.isDownloadComplete())
    }

    /** A model download removed from DownloadManager while the page watches it ends the page's status check. */
    @Test
    fun removedModelDownloadEndsTheStatusCheck() {
        DownloadHelper.startDownload()
        val statuses = LinkedBlockingQueue<Int>()
        val check = thread(isDaemon = true) {
            DownloadHelper.getDownloadStatus(app, object : DownloadCallback {
                override fun handleState(status: Int) { statuses += status }
            })
        }
        assertNotNull(statuses.poll(10, TimeUnit.SECONDS))
        app.getSystemService(DownloadManager::class.java)!!.remove(DownloadHelper.downloadID)
        check.join(10_000)
        assertFalse(check.isAlive)
    }

    /**
     * A new template is made from the specialty's sections: three are picked, the last is
     * dragged to the top, one is removed, and the server keeps the name and the sections in order.
     */
    @Test
    fun templateIsCreatedWithReorderedSections() {
        signedIn()
        profile()
        runBlocking {
            val repository = KoinPlatform.getKoin().get<ScribeApiRepository>()
            listOf("History", "Exam", "Plan").forEach { repository.saveSection(SectionBody(it, "Write the $it.", 7)).toList() }
        }
        launch()
        navigateTo(AddTemplateNavigation())
        waitForText("Plan")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Follow-up note")
        listOf("History", "Exam", "Plan").forEach { compose.onNodeWithText(it).performClick(); compose.waitForIdle() }

        // Long-press "Plan" and drag it above the other two.
        compose.onNodeWithText("Plan").performTouchInput {
            down(center)
            advanceEventTime(1_000)
            repeat(12) { moveBy(androidx.compose.ui.geometry.Offset(0f, -12.dp.toPx())) }
            up()
        }
        compose.waitForIdle()
        clickIconBeside("Exam")
        compose.onNodeWithText("Save").performClick()
        compose.waitUntil(30_000) { server.templates.isNotEmpty() }
        val saved = server.templates.values.single()
        assertEquals("Follow-up note", saved["templateName"].asString)
        assertEquals(listOf("Plan", "History"), saved.getAsJsonArray("sections").map { it.asJsonObject["name"].asString })
    }

    /** A disliked summary asks why; the reasons are reported and the summary is not asked about again. */
    @Test
    fun summaryDislikeAsksWhyAndIsRemembered() {
        signedIn()
        val visit = saveVisit("Ann Smith", "Cough for three days.")
        launch()
        val template = SummaryTemplate.defaultTemplate
        navigateTo(SummaryNavigation(visit.transcriptId, visit.patientName, template.templateId, template.templateName, false))
        waitForText("Summary feedback ques summary")
        clickIconBeside("Summary feedback ques summary", index = 1)
        waitForText("Summary feedback title")
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        compose.onNodeWithText("Submit").performClick()
        compose.waitForIdle()
        assertTrue(app.events.contains("SUMMARY_DISLIKED"))
        val summaryId = server.summaries.keys.single()
        assertTrue(prefs.isFeedbackDone(summaryId))
    }

    /** The summary marks the words the remote config's Scribe check names (a keyword, a pattern). */
    @Test
    fun summaryHighlightsScribeCheckWords() {
        signedIn()
        val visit = saveVisit("Ann Smith", "Fever since Monday, took 200mg ibuprofen; no feverish chills.")
        launch()
        val template = SummaryTemplate.defaultTemplate
        navigateTo(SummaryNavigation(visit.transcriptId, visit.patientName, template.templateId, template.templateName, false))
        waitForText("Fever since Monday", substring = true)
        val marked = compose.onAllNodesWithText("Fever since Monday", substring = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .map { text -> text.getStringAnnotations("WORD", 0, text.length).map { it.item } }
            .firstOrNull { it.isNotEmpty() }
        assertEquals(listOf("Fever", "200mg"), marked)
    }

    /** A summarized visit is deleted from the list through its dialog, whose buttons read Delete and Cancel. */
    @Test
    fun visitIsDeletedThroughItsDialog() {
        signedIn()
        val visit = saveVisit("Ann Smith")
        runBlocking {
            KoinPlatform.getKoin().get<ScribeApiRepository>().generateSummary(SummaryRequest(visit.transcriptId, visit.patientName, "SOAP")).toList()
        }
        launch()
        navigateTo(HomeNavigation)
        waitForText("Ann Smith")
        compose.onNode(hasContentDescription("delete") and hasClickAction()).performClick()
        waitForText("Cancel")
        compose.onNode(hasText("Delete") and hasClickAction()).performClick()
        compose.waitUntil(30_000) { server.transcripts.isEmpty() }
    }

    /** A visit past its lifetime (72 hours) shows the expired dialog instead of opening. */
    @Test
    fun expiredVisitShowsExpiredDialog() {
        signedIn()
        val visit = saveVisit("Ann Smith")
        // 72 hours later: the server's expiry date for the visit has passed.
        server.transcripts[visit.transcriptId]!!.addProperty("expiryDate", Instant.now().minus(1, ChronoUnit.HOURS).toString())
        launch()
        navigateTo(HomeNavigation)
        waitForText("Ann Smith")
        compose.onNodeWithText("Ann Smith").performClick()
        waitForText("has expired", substring = true)
        assertTrue(server.summaries.isEmpty())
    }

    /** An expired visit whose summary was generated tells that the summary has expired, with the summary's text. */
    @Test
    fun expiredSummarizedVisitShowsTheSummaryText() {
        signedIn()
        val visit = saveVisit("Ann Smith")
        server.transcripts[visit.transcriptId]!!.addProperty("summaryStatusId", 3)
        server.transcripts[visit.transcriptId]!!.addProperty("expiryDate", Instant.now().minus(1, ChronoUnit.HOURS).toString())
        launch()
        navigateTo(HomeNavigation)
        waitForText("Ann Smith")
        compose.onNodeWithText("Ann Smith").performClick()
        waitForText("This summary has expired")
        compose.onNodeWithText("Visit auto del sum").assertIsDisplayed()
    }

    /**
     * Resetting Scribe from the host's settings page asks for the biometric lock first: the
     * prompt opens on DocscribeActivity (a FragmentActivity, as BiometricPrompt needs), nothing is
     * reset while it is unanswered, and the reset runs once it is passed, also when the page
     * recomposes afterwards.
     */
    @Test
    fun resetRunsAfterBiometricPrompt() {
        signedIn()
        biometricsEnrolled()
        var resets = 0
        launch()
        scenario!!.onActivity {
            it.setContent { ScribeTheme { ScribeScreenManager.GetSettingsPage({}, {}, { _, _ -> }, { resets++ }) } }
        }
        compose.waitForIdle()
        compose.onNode(hasText("Discard") and hasClickAction()).performClick()
        compose.onNodeWithText("Notelets alert confirm").performClick()
        compose.waitUntil(30_000) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        assertEquals(0, resets)
        // The owner of the device passes the prompt: the reset runs.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        repeat(3) { shadowOf(Looper.getMainLooper()).idle(); compose.waitForIdle() }
        assertTrue(resets > 0)
        // Opening the confirmation again recomposes the page; the reset ran once.
        compose.onNode(hasText("Discard") and hasClickAction()).performClick()
        compose.waitForIdle()
        assertEquals(1, resets)
    }
}
