/*
 * Shows a Compose debug screen for opening articles by typed input, passing each open request to
 * ArticleLauncher with "debug" as the referring module.
 */
package com.raltelor.android.article

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import wbmd.mobile.nativearticles.api.ArticleUrlParser
import wbmd.mobile.nativearticles.api.debug.ArticleDebugRouteConfig
import wbmd.mobile.nativearticles.presentation.debug.ArticleDebugRoute

class ArticleDebugActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The module is configured before any content is composed; initialize returns early once
        // the module reports itself initialized, so recreating this activity does not configure it
        // a second time.
        ArticleLauncher.initialize(applicationContext)
        setContent {
            // Dismissing the route finishes this activity.
            ArticleDebugRoute(
                config = ArticleDebugRouteConfig(
                    onOpen = { url, _ ->
                        val resolvedUrl = if (ArticleUrlParser.isArticleUrl(url)) {
                            url
                        } else {
                            // Input that ArticleUrlParser does not recognize as an article URL is
                            // turned into one with buildArticleUrl, while recognized URLs are used
                            // unchanged.
                            ArticleUrlParser.buildArticleUrl(url)
                        }
                        ArticleLauncher(
                            context = this@ArticleDebugActivity,
                            url = resolvedUrl,
                            referringModule = "debug"
                        )
                    }
                ),
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding(),
                onDismiss = ::finish
            )
        }
    }
}
