package com.raltelor.android.news

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.R
import com.raltelor.android.activity.rss.RSSSearchedArticleActivity
import com.raltelor.android.cache.CacheManager
import com.raltelor.android.homescreen.signIn
import com.raltelor.android.parser.model.Article
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The searched-article page RSSSearchedArticleActivity, started as its code reads it (the
 * "article" it shows and the "url" its base RSSExternalArticleActivity loads), shows the article's site page
 * under the article's title without its tags, and its save menu keeps the article among the saved news.
 */
@RunWith(RobolectricTestRunner::class)
class RSSSearchedArticleTest {

    @Test
    fun aSearchedArticleShowsItsPageAndIsSaved() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        signIn()
        val link = "https://www.raltelor.com/viewarticle/1001?src=mobileapp-android"
        val intent = Intent(app, RSSSearchedArticleActivity::class.java).putExtra("url", link)
            .putExtra("article", Article(mTitle = "<b>New Guidance</b> on Statin Therapy", mLink = link))
        val controller = Robolectric.buildActivity(RSSSearchedArticleActivity::class.java, intent).setup()
        val page = controller.get()

        assertEquals(link, shadowOf(page.findViewById<WebView>(R.id.articleWebView)).lastLoadedUrl)
        assertEquals("New Guidance on Statin Therapy", page.article.mTitle)
        assertTrue(!page.isFinishing)

        assertTrue(shadowOf(page).clickMenuItem(R.id.action_save))
        val saved = CacheManager(app).getCache("https://www.raltelor.com/viewarticle/1001")!!
        assertEquals("New Guidance on Statin Therapy", saved.title)
        assertTrue(saved.isSaved)
    }
}
