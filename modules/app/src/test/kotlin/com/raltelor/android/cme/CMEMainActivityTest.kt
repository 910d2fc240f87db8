/*
 * Runs the older CME list under Robolectric from the list through the article page to sharing. A
 * served content database is installed, a user is signed in, specialty ID "3" is saved, and
 * CMEMainActivity is built with the feedtype extra "CME". Once the list shows two rows, the second
 * is clicked and the started intent must target CMEArticleActivity with an Article extra and a
 * specialty name. That same intent then builds the article page, whose web view URL and share text
 * are checked against the article link. Koin is stopped after each test so the next one can start
 * it again.
 */
package com.raltelor.android.cme

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.activity.cme.CMEArticleActivity
import com.raltelor.android.activity.cme.CMEMainActivity
import com.raltelor.android.deviceOnline
import com.raltelor.android.homescreen.signIn
import com.raltelor.android.idleUntil
import com.raltelor.android.installServedDatabase
import com.raltelor.android.parser.model.Article
import com.raltelor.android.reference.ClinicalReferenceTest
import com.raltelor.android.resetAdsKoinFlag
import com.raltelor.android.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The older CME list CMEMainActivity (on rss.MainActivity, started with the "feedtype" extra "CME")
 * lists the CME feed that the content database names for the user's specialty (tblFeedDetails, feed type 9, served
 * by stubs/content-server), and a tapped item opens the older CME article page CMEArticleActivity on that article
 * (the list's CME route), which loads the article's page in its web view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class CMEMainActivityTest {

    /**
     * Application context used both for the settings store and as the intent's context.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    @Test
    fun theSpecialtyCmeListOpensAnArticle() {
        installServedDatabase()
        signIn()
        deviceOnline()
        // The specialty ID is saved before setup() so the activity's creation already sees it.
        Settings.singleton(app).saveSetting(Constants.getUserSpecialityIDKey(app), "3")
        val intent = Intent(app, CMEMainActivity::class.java).putExtra("feedtype", "CME")
        val screen = Robolectric.buildActivity(CMEMainActivity::class.java, intent).setup().get()
        val list = screen.findViewById<ListView>(android.R.id.list)
        // The message lambda is only used on timeout, reporting the list's texts and the requests
        // the content server received.
        idleUntil(message = { "list shows ${list.texts()} after ${ClinicalReferenceTest.content.requests()}" }) {
            // The adapter stays null until the list is filled, so ?. keeps the poll false instead
            // of throwing.
            list.adapter?.count == 2 && list.texts().contains("Lipid Guidelines Update")
        }
        assertEquals("CARDIOLOGY", list.getChildAt(0).findViewById<TextView>(R.id.rowTitle).text.toString())

        // Position 1 and id 1 simulate a tap on the second row, the article row; row 0 carries the
        // title checked above.
        list.performItemClick(list.getChildAt(1), 1, 1)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(CMEArticleActivity::class.java.name, opened.component!!.className)
        val article = opened.getParcelableExtra<Article>("article")!!
        assertEquals("https://www.raltelor.org/viewarticle/3002", article.mLink)
        assertEquals("Featured CME", opened.getStringExtra("specialtyName"))

        // Building the page from the captured intent hands it the same Article and specialty
        // extras.
        val page = Robolectric.buildActivity(CMEArticleActivity::class.java, opened).setup().get()
        assertEquals(article.mLink, page.article.mLink)
        val loaded = shadowOf(page.findViewById<WebView>(R.id.articleWebView)).lastLoadedUrl
        // startsWith lets further query parameters follow src; the loaded URL is the failure
        // message.
        assertTrue(loaded, loaded.startsWith("https://www.raltelor.org/viewarticle/3002?src=mobileapp-android"))

        page.shareContent()
        // shareContent starts a chooser, so the shared text is in the intent it wraps under
        // EXTRA_INTENT.
        val shared = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The link is the text's last line, so substringAfterLast("\n") extracts it; text without
        // a newline is compared whole.
        assertEquals(article.mLink, shared.getStringExtra(Intent.EXTRA_TEXT)!!.substringAfterLast("\n"))
    }
}
