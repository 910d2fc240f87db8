/*
 * Runs the Scribe and Dx repositories from the real Koin modules against a local HTTPS server
 * created with the three QA host names. The companion object writes that server's certificate into
 * a PKCS12 trust store, points the JDK's TLS properties at it and starts the server once for the
 * whole class. Each test starts Koin again, binds a FirebaseDelegate that records errors, selects
 * QA for both environments and stores a JWT in the SSO session, and only then resolves the
 * repository. After each test Koin is stopped and the server's transcripts and diagnoses are
 * cleared, so every test starts against an empty server.
 */
package wbmd.mobile.docscribe

import android.app.Application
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
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.mp.KoinPlatform
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import wbmd.mobile.docscribe.config.DXEnvironment
import wbmd.mobile.docscribe.config.DxPrefs
import wbmd.mobile.docscribe.config.ScribeEnvironment
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.data.DataResult
import wbmd.mobile.docscribe.delegates.FirebaseDelegate
import wbmd.mobile.docscribe.di.appModule
import wbmd.mobile.docscribe.di.networkModule
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.TranscriptRequest
import wbmd.mobile.docscribe.model.TranscriptResponse
import wbmd.mobile.docscribe.model.DiagnosisRequest
import wbmd.mobile.docscribe.network.DxApiRepository
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager
import wbmd.mobile.sso.shared.session.DefaultSessionStorage

/**
 * The visit list's data path and a recorded visit's save: the part's Koin graph and Retrofit
 * client, set to the QA environment, against the local replacement of the Scribe server.
 */
@RunWith(AndroidJUnit4::class)
// The JDK serves and checks TLS here; Robolectric's Conscrypt provider cannot run the local server's handshake.
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ScribeVisitsTest {

    companion object {
        /**
         * One server serves every test in the class. The delete test checks that requests reach
         * the first of these host names.
         */
        private val server = ScribeServer(listOf("www.qa01.scribe-service.example", "www.qa01.app.example", "www.qa.clinic-portal.example"))

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The trust store file has to exist before the properties below name it. All of this
            // runs before start() and before Koin builds any HTTP client, because the JDK reads
            // these properties when it first creates its default SSL context.
            val store = server.writeTrustStore(File.createTempFile("scribe-trust", ".p12"), "changeit")
            System.setProperty("javax.net.ssl.trustStore", store.absolutePath)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            // This must be the same password the store was written with above, or the JDK cannot
            // open the store.
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            server.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.shutdown()
    }

    /**
     * Collects each message passed to logFirebaseError on the delegate bound in setUp.
     */
    private val errors = mutableListOf<String>()
    private lateinit var repository: ScribeApiRepository

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The SSO session (where the passkey flow stores the Scribe token) keeps its values in the app's preferences.
        DefaultSessionStorage.context = app
        // startKoin throws if a Koin context is already running, so this depends on tearDown's
        // stopKoin from the previous test.
        startKoin {
            androidContext(app)
            modules(appModule, networkModule, module {
                // The extra module supplies a FirebaseDelegate that appends to errors instead of
                // reporting anywhere else.
                single<FirebaseDelegate> { object : FirebaseDelegate { override fun logFirebaseError(error: String) { errors += error } } }
            })
        }
        // The environments and the token are set before the repository is resolved. The delete
        // test checks that requests go to the QA Scribe host with "Bearer jwt-123".
        KoinPlatform.getKoin().get<ScribePrefs>().environment = ScribeEnvironment.QA
        KoinPlatform.getKoin().get<DxPrefs>().environment = DXEnvironment.QA
        SessionManager.set(SessionKey.SCRIBE_JWT, "jwt-123")
        repository = KoinPlatform.getKoin().get()
    }

    @After
    fun tearDown() {
        stopKoin()
        // The server outlives each test, so its stored visits and diagnoses must be emptied here,
        // or one test's saves would show up in the next test's lists.
        server.transcripts.clear()
        server.diagnoses.clear()
    }

    private fun save(name: String) = runBlocking {
        // single() fails the test unless the flow emits exactly one result. The caller receives
        // that DataResult uncast, so it can check either Success or Failure.
        repository.saveTranscript(TranscriptRequest("Patient reports a cough.", name, "2026-12-17T10:00:00Z")).toList().single()
    }

    /**
     * The cast turns any Failure into a ClassCastException, which fails the test. An empty search
     * means no name filter.
     */
    private fun list(page: Int, perPage: Int, search: String = ""): TranscriptResponse = runBlocking {
        (repository.getTranscripts(page, perPage, search).toList().single() as DataResult.Success).data
    }

    @Test
    fun savedVisitIsListedAndDeleted() {
        val saved = save("Ann Smith") as DataResult.Success
        assertEquals("Ann Smith", saved.data.patientName)
        // A newly saved visit has not yet been summarized.
        assertEquals(SummaryStatus.NOT_SUMMARIZED, saved.data.summaryStatusId)
        assertEquals(listOf("Ann Smith"), list(1, 10).result.map { it.patientName })

        val deleted = runBlocking { repository.deleteTranscript(saved.data.transcriptId).toList().single() }
        assertTrue(deleted is DataResult.Success)
        assertTrue(list(1, 10).result.isEmpty())
        // The last recorded request is the listing made after the delete.
        val last = server.requests.last()
        assertEquals("Bearer jwt-123", last.getHeader("Authorization"))
        assertEquals("www.qa01.scribe-service.example", last.requestUrl?.host)
    }

    @Test
    fun visitsArePagedAndSearchedByPatientName() {
        // Three visits, listed two per page, make two pages.
        listOf("Ann Smith", "Bob Jones", "Ann Lee").forEach { save(it) }
        val first = list(1, 2)
        assertEquals(2, first.pagination.numberOfPages)
        // The first page comes back ordered by patient name, so "Ann Lee" comes before "Bob Jones"
        // and "Ann Smith" moves to page 2.
        assertEquals(listOf("Ann Lee", "Bob Jones"), first.result.map { it.patientName })
        assertEquals(listOf("Ann Smith"), list(2, 2).result.map { it.patientName })
        // The lowercase "ann" matches both "Ann" names, so the search ignores case.
        assertEquals(listOf("Ann Lee", "Ann Smith"), list(1, 10, "ann").result.map { it.patientName })
    }

    @Test
    fun deletingAnUnknownVisitIsNotFound() {
        // The store was cleared in tearDown and nothing was saved, so no visit has id 999.
        val result = runBlocking { repository.deleteTranscript(999).toList().single() }
        assertEquals(DataError.Network.NotFound, (result as DataResult.Failure).error)
    }

    /** Dx (data side): a diagnosis request lands in the history, which deletes it. */
    @Test
    fun diagnosisIsRequestedListedAndDeleted() = runBlocking {
        // The Dx repository is resolved from the same Koin graph, so it uses DxPrefs set to QA and
        // the same local server.
        val dx: DxApiRepository = KoinPlatform.getKoin().get()
        val results = (dx.generateDiagnosis(DiagnosisRequest("A male 40 years old with fever")).toList().single() as DataResult.Success).data
        // single() also checks that the request returned exactly one diagnosis.
        val id = results.single().diagnosisId
        val history = (dx.getDiagnoses().toList().single() as DataResult.Success).data
        assertEquals(listOf(id), history.map { it.diagnosisId })
        assertTrue(dx.deleteDiagnosis(id).toList().single() is DataResult.Success)
        assertTrue((dx.getDiagnoses().toList().single() as DataResult.Success).data.isEmpty())
        // Only the Dx base URL carries the /dx/ path.
        assertEquals("/dx/api/diagnosis", server.requests.last().path?.substringBefore('?'))
    }
}
