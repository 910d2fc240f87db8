/*
 * Keeps three composable lambdas as fields of one object, so each is created once and reused
 * rather than rebuilt: a back-arrow icon, a retry label and a preview that shows
 * FeedCardWebViewScreen with a sample page.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.welrafen.conversationalai.R

object `ComposableSingletons$FeedCardWebViewScreenKt` {

    /**
     * The content description is read from a string resource, so screen readers announce a
     * localized label for the arrow.
     */
    internal val `lambda$_1102528769`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.ai_home_webview_back_desc)
        )
    }

    /**
     * With a RowScope receiver, this label can fill a row-scoped content slot.
     */
    internal val `lambda$_2095940000`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.ai_home_webview_retry))
    }

    // Preview content with a sample page and a no-op back action
    internal val `lambda$_1452063848`: @Composable () -> Unit = {
        FeedCardWebViewScreen("https://www.sample.example", "Conference Coverage") {}
    }

}
