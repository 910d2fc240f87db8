/*
 * Checks that typing into the AI search hub's text field suggests a drug from the drug database.
 * Before launch the database file is downloaded from the content server into
 * Constants.DIRECTORY_MAIN, then the AI search server, the startup provider, a session cookie and
 * a US profile are set up. Typing "warf" must bring up "warfarin"; on timeout the failure is
 * rethrown as an AssertionError with a readable message that wraps the original.
 */
package com.raltelor.android.conversationalai

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltelor.android.Constants
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.StopKoin
import com.raltelor.android.drugs.DrugPagesTest
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.parser.model.UserProfile
import com.raltelor.android.shows
import com.raltelor.android.waitUntilShown
import com.raltelor.stubs.content.ContentServer
import java.io.File
import java.net.URL
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import wbmd.mobile.sso.shared.api.session.SessionManager

/** The AI search hub's search bar suggests the drugs of the drug database (installed from the content server). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AiSearchDrugSuggestionsTest {

    /**
     * Order 0 makes this the outer rule, so its teardown runs after the Compose rule's.
     */
    @get:Rule(order = 0)
    val koin = StopKoin()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun typingInTheHubsSearchBarSuggestsDrugsFromTheDrugDatabase() {
        // Read only for its initialization; the value is not used.
        DrugPagesTest.server
        URL("http://${ContentServer.HOST}/pi/android/app/${ContentServer.DATABASE}").openStream().use { input ->
            File(Constants.DIRECTORY_MAIN, ContentServer.DATABASE).apply { parentFile.mkdirs() }.outputStream().use { input.copyTo(it) }
        }
        AiSearchTestServer.server
        startManifestStartupProvider()
        SessionManager.setCookiesMap(mapOf("med_session" to "signed-in-session"))
        UserProfileProvider.setUserProfile(UserProfile().apply { countryId = "US" }, RaltelorApplication.get())

        ActivityScenario.launch<AiSearchHubActivity>(Intent(RaltelorApplication.get(), AiSearchHubActivity::class.java)).use {
            // Typing is only attempted once at least one node accepts text input; the first such
            // node is the one used.
            compose.waitUntilShown { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("warf")
            runCatching { compose.waitUntilShown { compose.shows("warfarin") } }
                .onFailure { throw AssertionError("the hub suggested no drug for \"warf\"", it) }
        }
    }
}
