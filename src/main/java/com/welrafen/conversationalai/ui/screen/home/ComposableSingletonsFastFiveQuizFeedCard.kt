/*
 * Holds reusable composable lambdas for the quiz feed card: a row holding a localized
 * call-to-action label and an arrow icon, drawn inside a RowScope, and two padded sample
 * renderings of FastFiveQuizFeedCard built from fixed FastFiveQuiz data. Each lambda is stored
 * once as a val on the object, so every caller gets the same instance instead of a new lambda each
 * time it composes.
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
import com.welrafen.conversationalaicore.aihub.FeedCard

internal object `ComposableSingletons$FastFiveQuizFeedCardKt` {
    // "Take quiz" label followed by an arrow icon
    internal val `lambda$891009542`: @Composable (RowScope.() -> Unit) = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The gap between text and icon comes from the Row's spacedBy(8.dp), so neither child
            // needs its own padding.
            Text(
                text = stringResource(R.string.ai_home_feed_card_take_quiz),
                style = AIHomeScreenTokens.body2Style
            )
            // With a null contentDescription, accessibility services treat the icon as decorative
            // and announce only the label beside it.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }

    // Sample quiz cards with no-op callbacks
    internal val `lambda$_439504916`: @Composable (() -> Unit) = {
        Box(modifier = Modifier.padding(16.dp)) {
            // The two lambdas after the card data are passed by position, so their order must
            // follow FastFiveQuizFeedCard's parameter list; the second one takes three values.
            FastFiveQuizFeedCard(
                FeedCard.FastFiveQuiz(
                    id = "quiz-1",
                    title = "Test Your Knowledge: Migraine Management",
                    description = "Five quick questions on first-line therapy, red-flag symptoms, and when to refer.",
                    imageUrl = "",
                    url = "https://www.quiz-site.example/viewarticle/quiz-1"
                ),
                {},
                { _, _, _ -> }
            )
        }
    }

    /**
     * This second sample differs from the first only in its id, title, description and url, with
     * the same padding and empty callbacks.
     */
    internal val `lambda$43093195`: @Composable (() -> Unit) = {
        Box(modifier = Modifier.padding(16.dp)) {
            FastFiveQuizFeedCard(
                FeedCard.FastFiveQuiz(
                    id = "quiz-2",
                    title = "Fast Five Quiz: Diabetic Nephropathy",
                    description = "Check your recall on screening intervals and first-line nephroprotective agents.",
                    imageUrl = "",
                    url = "https://www.quiz-site.example/viewarticle/quiz-2"
                ),
                {},
                { _, _, _ -> }
            )
        }
    }
}
