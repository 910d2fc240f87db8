/*
 * Holds prebuilt composable lambdas for the conference feed card. One lays out a button's row
 * content, with a label and then an arrow icon. The other two render ConferenceFeedCard inside a
 * 16dp padded Box with sample ConferenceCardData: one with every field filled and one with its
 * middle fields null. Both samples pass empty handlers for the card's two callbacks, so
 * interacting with them does nothing.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welrafen.conversationalai.R

/**
 * As a Kotlin object, its vals are created once on first access and then shared by every caller,
 * so the lambdas are never rebuilt.
 */
object `ComposableSingletons$ConferenceFeedCardKt` {
    // Button content: "view conference coverage" label followed by an arrow icon
    internal val `lambda$_222432263`: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label comes from string resources, so it follows the device locale.
            Text(
                text = stringResource(R.string.ai_home_feed_card_view_conference_coverage),
                style = AIHomeScreenTokens.body2Style
            )
            // With a null contentDescription, accessibility services skip the arrow and announce
            // only the label.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }

    // Sample card with dates and location
    internal val `lambda$322093178`: @Composable () -> Unit = {
        Box(modifier = Modifier.padding(16.dp)) {
            // Arguments are positional, so each value's meaning depends on ConferenceCardData's
            // parameter order. The trailing lambdas take zero and three arguments and ignore them.
            ConferenceFeedCard(
                ConferenceCardData(
                    "conf-1",
                    "British Cardiovascular Society 2026",
                    "Coverage of the latest trial data and guideline updates presented at BCS 2026.",
                    "",
                    "2026-06-20",
                    "2026-06-23",
                    "Manchester, UK",
                    "https://www.conference-site.example/conference/bcs-2026"
                ),
                {},
                { _, _, _ -> }
            )
        }
    }

    // Sample card without image, dates or location
    internal val `lambda$1387918935`: @Composable () -> Unit = {
        Box(modifier = Modifier.padding(16.dp)) {
            // Only the first three arguments and the last are non-null, so this sample shows the
            // card with all four middle fields absent at once.
            ConferenceFeedCard(
                ConferenceCardData(
                    "conf-2",
                    "ASCO Annual Meeting 2026",
                    "Oncology coverage from the ASCO annual meeting.",
                    null,
                    null,
                    null,
                    null,
                    "https://www.conference-site.example/conference/asco-2026"
                ),
                {},
                { _, _, _ -> }
            )
        }
    }
}
