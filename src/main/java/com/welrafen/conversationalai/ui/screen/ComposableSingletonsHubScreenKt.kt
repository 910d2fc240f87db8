/*
 * Supplies fixed composable lambdas for the hub screen. Most take a LazyItemScope receiver and
 * serve as lazy list items: a centred title, the feed header, a loading shimmer and an 80dp
 * spacer. One lambda without a receiver composes HubScreen with fixed arguments.
 */
package com.welrafen.conversationalai.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.screen.home.AIFeedHeader
import com.welrafen.conversationalai.ui.screen.home.AIHomeScreenTokens
import com.welrafen.conversationalai.ui.screen.home.FeedSectionShimmer
import com.welrafen.conversationalai.ui.theme.aiSearchColors

object `ComposableSingletons$HubScreenKt` {

    /**
     * Centred title in the secondary text colour. It has 16dp side padding, 20dp above and 4dp
     * below, and uses the page title style tokens.
     */
    internal val `lambda$860005638`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ai_home_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 4.dp),
            color = MaterialTheme.aiSearchColors.secondaryText,
            textAlign = TextAlign.Center,
            style = AIHomeScreenTokens.pageTitleStyle,
        )
    }

    internal val `lambda$1836939982`: @Composable LazyItemScope.() -> Unit = {
        AIFeedHeader()
    }

    internal val `lambda$_1216979442`: @Composable LazyItemScope.() -> Unit = {
        FeedSectionShimmer()
    }

    /**
     * A fixed 80dp vertical gap as a list item.
     */
    internal val `lambda$_508893267`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }

    /**
     * HubScreen is called with a null follow-up send handler, dialogs enabled and an empty
     * trailing lambda.
     */
    internal val `lambda$888557829`: @Composable () -> Unit = {
        HubScreen(
            onFollowUpSendClick = null,
            enableDialogs = true,
        ) {}
    }
}
