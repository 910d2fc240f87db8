/*
 * Signs in, then builds the older section screen from an intent carrying section 5 of the warfarin
 * monograph parsed from the installed 1001.json. It checks the HTML that the WebView received
 * through loadDataWithBaseURL. tearDown stops Koin and resets the ads Koin flag after each test.
 */
package com.raltelor.android.drugs

import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.activity.drugs.DrugSectionActivity
import com.raltelor.android.drugs.helper.DrugMonographViewHelper
import com.raltelor.android.drugs.parser.jsonParser.DrugMonographJsonParser
import com.raltelor.android.homescreen.signIn
import com.raltelor.android.installServedDatabase
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.stubs.content.ContentServer
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older section screen shows a section of an installed drug's monograph, each part with its lines. */
@RunWith(RobolectricTestRunner::class)
class DrugSectionActivityTest {

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun aSectionShowsItsPartsWithTheirLines() {
        installServedDatabase()
        URL("http://${ContentServer.HOST}/pi/android/app/1001.json").openStream().use { input ->
            File(Constants.DIRECTORY_MAIN, "1001.json").outputStream().use { input.copyTo(it) }
        }
        signIn()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // !! fails the test at once if the parsed monograph has no section 5.
        val warnings = DrugMonographJsonParser.parse(1001).sections[5]!!
        // The same index 5 selects the title resource and sets sectionId, so every extra describes
        // the same section.
        val intent = Intent(app, DrugSectionActivity::class.java)
            .putExtra("drugName", "warfarin")
            .putExtra("section", ArrayList(warnings))
            .putExtra("sectionTitle", app.getString(DrugMonographViewHelper.getSectionIndexResource(5, true)))
            .putExtra("sectionId", 5)
        val screen = Robolectric.buildActivity(DrugSectionActivity::class.java, intent).setup().get()

        // The screen must not have finished itself during set-up.
        assertFalse(screen.isFinishing)
        // lastLoadDataWithBaseURL is the shadow's record of the last loadDataWithBaseURL call, and
        // its data is the page's HTML.
        val page = shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        // Each expected string is a part's title followed by its lines in the page markup; the
        // whole page is the failure message.
        assertTrue(page, page.contains("<h1>Contraindications</h1><h6>Active bleeding</h6>"))
        assertTrue(page, page.contains("<h2><b>Cautions</b></h2><ul>Fall risk</ul>"))
    }
}
