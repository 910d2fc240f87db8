/*
 * Keeps ready-made composable lambdas for the home top bar: its title logo, the bar itself in two
 * fixed states with empty callbacks, and the notification badge.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.R

internal object `ComposableSingletons$AIHomeScreenTopBarKt` {
    /**
     * Fixed 121 by 24 dp bounds, so the logo's layout size does not follow the drawable's own
     * size.
     */
    internal val `lambda$1672636369`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_ai_home_title),
            contentDescription = null, // decorative logo image
            modifier = Modifier.size(
                width = 121.dp,
                height = 24.dp
            )
        )
    }

    /**
     * Top bar with the first flag and isLoggedIn both true, and all three callbacks doing nothing.
     */
    internal val `lambda$1600410675`: @Composable () -> Unit = {
        AIHomeScreenTopBar(
            true,
            {},
            {},
            {},
            isLoggedIn = true
        )
    }

    /**
     * The other state of the same bar, with both boolean arguments false.
     */
    internal val `lambda$1628828621`: @Composable () -> Unit = {
        AIHomeScreenTopBar(
            false,
            {},
            {},
            {},
            false
        )
    }

    internal val `lambda$_1339397875`: @Composable () -> Unit = {
        NotificationBadge()
    }
}
