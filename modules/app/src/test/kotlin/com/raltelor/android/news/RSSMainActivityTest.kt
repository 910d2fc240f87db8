package com.raltelor.android.news

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.RSSFeedWidget
import com.raltelor.android.Settings
import com.raltelor.android.activity.rss.RSSArticleActivity
import com.raltelor.android.activity.rss.RSSMainActivity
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/**
 * The older news list RSSMainActivity (a manifest entry; nothing in the first commit starts it)
 * lists the news feed that the content database names for the user's specialty (tblFeedDetails, feed type 8, served
 * by stubs/content-server) under the specialty's name, and a tapped article opens the news article page; the news
 * widget RSSFeedWidget, once enabled, picks an article of the RSS feed that the database names for the user's home
 * page (tblNewsSpecialtiesInternal), read by parser.RSSHandler, and the next time the one after it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class RSSMainActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun installContent() {
        installServedDatabase()
        signIn()
        deviceOnline()
    }

    @After
    fun tearDown() {
        stopKoin()
        resetAdsKoinFlag()
    }

    /** The news list, started as its base reads it, for the user's specialty [specialtyId]. */
    private fun newsList(specialtyId: String): RSSMainActivity {
        Settings.singleton(app).saveSetting(Constants.getUserSpecialityIDKey(app), specialtyId)
        val intent = Intent(app, RSSMainActivity::class.java).putExtra("feedtype", "NEWS")
        return Robolectric.buildActivity(RSSMainActivity::class.java, intent).setup().get()
    }

    @Test
    fun theSpecialtyNewsListOpensAnArticle() {
        val screen = newsList("3")
        val list = screen.findViewById<ListView>(android.R.id.list)
        idleUntil(message = { "list shows ${list.texts()} after ${ClinicalReferenceTest.content.requests()}" }) {
            list.adapter?.count == 3 && list.texts().contains("Heart Failure Drugs Compared")
        }
        assertEquals("CARDIOLOGY", list.getChildAt(0).findViewById<TextView>(R.id.rowTitle).text.toString())

        list.performItemClick(list.getChildAt(1), 1, 1)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(RSSArticleActivity::class.java.name, opened.component!!.className)
        val article = opened.getParcelableExtra<Article>("article")!!
        assertEquals("https://www.raltelor.com/viewarticle/2002", article.mLink)
        assertEquals("Cardiology", opened.getStringExtra("specialtyName"))
    }

    /** Every specialty the database lists has a served news feed, Neurology's among them. */
    @Test
    fun neurologysNewsListShowsItsFeed() {
        val list = newsList("22").findViewById<ListView>(android.R.id.list)
        idleUntil(message = { "list shows ${list.texts()} after ${ClinicalReferenceTest.content.requests()}" }) {
            list.texts().containsAll(listOf("Migraine Prevention Trials", "Early Signs of Stroke Missed"))
        }
        assertEquals("NEUROLOGY", list.getChildAt(0).findViewById<TextView>(R.id.rowTitle).text.toString())
    }

    /** Back from an article the list stays; a later return loads the feed anew, here that of the specialty chosen meanwhile. */
    @Test
    fun aLaterReturnAfterAnArticleLoadsTheFeedAgain() {
        Settings.singleton(app).saveSetting(Constants.getUserSpecialityIDKey(app), "3")
        val screen = Robolectric.buildActivity(RSSMainActivity::class.java,
            Intent(app, RSSMainActivity::class.java).putExtra("feedtype", "NEWS")).setup()
        val list = screen.get().findViewById<ListView>(android.R.id.list)
        idleUntil { list.texts().contains("Heart Failure Drugs Compared") }
        list.performItemClick(list.getChildAt(1), 1, 1)
        screen.pause().stop().restart()
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).peekNextStartedActivity(), Activity.RESULT_CANCELED, null)
        screen.resume().pause().stop()

        Settings.singleton(app).saveSetting(Constants.getUserSpecialityIDKey(app), "22")
        screen.restart().resume()
        idleUntil(message = { "list shows ${list.texts()}" }) { list.texts().contains("Migraine Prevention Trials") }
    }

    @Test
    fun theNewsWidgetCyclesThroughTheFeedsArticles() {
        val widgets = app.packageManager.queryBroadcastReceivers(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName), 0)
        assertTrue(widgets.any { it.activityInfo.name == RSSFeedWidget::class.java.name })
        Settings.singleton(app).saveSetting("homePageID", "3")
        val settings = Settings.singleton(app)
        // A two-article feed: the first pick is article 0, the next enabling moves on to article 1.
        for (picked in listOf("0", "1")) {
            RSSFeedWidget().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
            idleUntil(message = { "widget after ${ClinicalReferenceTest.content.requests()}" }) {
                settings.getSetting("randonmFeedID", "-1") == picked
            }
        }
    }
}
