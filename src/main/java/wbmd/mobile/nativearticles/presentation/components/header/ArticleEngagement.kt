/*
 * Renders an article's engagement row of comments, likes and email alerts, plus a loading
 * placeholder row of three circles. Each entry goes through TogglableContent, which animates
 * between showing nothing when the entry's state is Hidden, the real control when it is Ready, and
 * a shimmer circle for any other state. Clicks are turned into EngagementEvent values and passed
 * to the caller's onEvent, which decides what to do with them. ActionButton serves comments and
 * likes with an icon and a compact count from formatCount. The email alert uses ArticleButtonView
 * with a text label instead.
 */
package wbmd.mobile.nativearticles.presentation.components.header

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Locale
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.engagement.Engagement
import wbmd.mobile.nativearticles.domain.engagement.EngagementEntryState
import wbmd.mobile.nativearticles.presentation.components.core.ArticleButtonView
import wbmd.mobile.nativearticles.presentation.components.core.ShimmerCircle
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleIcons

/**
 * Displays the article's engagement actions: comments, likes and email alerts.
 *
 * @param engagement The current engagement state of the article
 * @param modifier Modifier for the container
 * @param onEvent Callback for engagement events triggered by the user
 */
@Composable
fun ArticleEngagement(
    engagement: Engagement,
    modifier: Modifier = Modifier,
    onEvent: (ArticleScreenEvent.EngagementEvent) -> Unit,
) {
    // Read here in composable scope because the onClick lambdas below are not composable and
    // cannot read CompositionLocals themselves; ShowComments carries this value.
    val activity = LocalActivity.current
    // FlowRow moves entries to a new line when the width runs out, with 20dp between entries and
    // 16dp between lines.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        // Comments
        ActionButton(
            painter = LocalArticleIcons.current.comment,
            count = engagement.commentCount,
            isActive = engagement.commentState == EngagementEntryState.Ready,
            enabled = engagement.commentState != EngagementEntryState.Hidden,
            onClick = { onEvent(ArticleScreenEvent.EngagementEvent.ShowComments(activity)) },
        )
        // Likes
        ActionButton(
            painter =
                if (engagement.isLiked) {
                    // Only the icon reflects isLiked; the count shown is likeCount as given, so
                    // whoever handles ToggleLike must update both fields.
                    LocalArticleIcons.current.likeFilled
                } else {
                    LocalArticleIcons.current.likeEmpty
                },
            count = engagement.likeCount,
            isActive = engagement.likeState == EngagementEntryState.Ready,
            enabled = engagement.likeState != EngagementEntryState.Hidden,
            onClick = { onEvent(ArticleScreenEvent.EngagementEvent.ToggleLike) },
        )
        // Email alert
        TogglableContent(
            isActive = engagement.emailAlertState == EngagementEntryState.Ready,
            enabled = engagement.emailAlertState != EngagementEntryState.Hidden,
        ) {
            // Unlike the other two entries this one has a text label and no count, so it uses
            // ArticleButtonView instead of ActionButton.
            ArticleButtonView(
                content = {
                    val modifier =
                        Modifier.size(if (engagement.isEmailAlertActive) 18.dp else 16.dp)
                    val painter =
                        if (engagement.isEmailAlertActive) {
                            // The active icon is drawn at 18dp and the add icon at 16dp, per the
                            // size chosen just above.
                            LocalArticleIcons.current.emailAlertActive
                        } else {
                            LocalArticleIcons.current.emailAlertAdd
                        }
                    Icon(painter, null, modifier)
                    Text(
                        stringResource(
                            if (engagement.isEmailAlertActive) {
                                // The label follows the same flag as the icon, so it reads as
                                // already added exactly when the active icon is shown.
                                R.string.article_added_to_email_alerts
                            } else {
                                R.string.article_add_to_email_alerts
                            },
                        ),
                    )
                },
                onClick = {
                    onEvent(
                        if (engagement.isEmailAlertActive) {
                            // The event depends on the current flag: an active alert opens
                            // management, otherwise a tap asks to add one.
                            ArticleScreenEvent.EngagementEvent.ManageEmailAlert
                        } else {
                            ArticleScreenEvent.EngagementEvent.AddToEmailAlert
                        },
                    )
                },
            )
        }
    }
}

/**
 * Placeholder for the whole row, three fixed shimmer circles in a plain Row, one per engagement
 * entry, with the same 20dp spacing.
 */
@Composable
fun ArticleEngagementShimmer(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top,
    ) {
        repeat(3) {
            ArticleButtonShimmer()
        }
    }
}

/**
 * Hidden maps to enabled false and renders nothing; Ready maps to isActive true and renders
 * content; any other state, such as Loading, renders a shimmer circle.
 */
@Composable
private fun TogglableContent(
    isActive: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // The pair is the animation key, so a change in either flag triggers a transition; the lambda
    // must use its destructured values and not the outer parameters, or the outgoing and incoming
    // content would draw the same state.
    AnimatedContent(
        targetState = isActive to enabled,
    ) { (isActive, enabled) ->
        if (!enabled) {
            // Don't show anything
        } else if (isActive) {
            content()
        } else {
            ArticleButtonShimmer(modifier)
        }
    }
}

/**
 * An icon and formatted count that form one tap target, shown through TogglableContent so it
 * shares the hidden, shimmer and ready states.
 */
@Composable
private fun ActionButton(
    painter: Painter,
    count: Int,
    isActive: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    TogglableContent(isActive, modifier, enabled) {
        // indication = null turns off the press ripple; the interaction source is remembered so it
        // survives recomposition.
        Row(
            modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 24dp matches the 24dp shimmer circle, so swapping placeholder and icon keeps the
            // icon's size.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = LocalArticleColors.current.accentText,
            )
            Text(
                text = count.formatCount(),
                color = LocalArticleColors.current.accentText,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

@Composable
private fun ArticleButtonShimmer(modifier: Modifier = Modifier) {
    // Shared placeholder for each entry, sized to the 24dp action icons.
    ShimmerCircle(modifier, 24.dp)
}

/**
 * Counts of 1,000 or more are shortened with one decimal: 1_500 gives 1.5K and 2_340_000 gives
 * 2.3M, while 999 or a negative value prints as is. The decimal separator follows the default
 * locale, for example 1,5K in German.
 */
private fun Int.formatCount(): String =
    when {
        this >= 1_000_000 -> "%.1fM".format(Locale.getDefault(), this / 1_000_000.0)
        this >= 1_000 -> "%.1fK".format(Locale.getDefault(), this / 1_000.0)
        else -> this.toString()
    }

/**
 * Preview with all entries Ready, an active email alert and a zero like count.
 */
@PhonePreview
@Composable
private fun ArticleEngagementPreview() {
    ArticleTheme {
        // The trailing empty lambda is onEvent, so taps do nothing in the preview.
        ArticleEngagement(
            engagement =
                Engagement(
                    commentCount = 7,
                    commentState = EngagementEntryState.Ready,
                    likeCount = 0,
                    likeState = EngagementEntryState.Ready,
                    isLiked = false,
                    emailAlertState = EngagementEntryState.Ready,
                    isEmailAlertActive = true,
                ),
        ) {}
    }
}

/**
 * Preview of the liked state with the filled heart and the add-alert label.
 */
@PhonePreview
@Composable
private fun ArticleEngagementLikedPreview() {
    ArticleTheme {
        ArticleEngagement(
            engagement =
                Engagement(
                    commentCount = 2,
                    commentState = EngagementEntryState.Ready,
                    likeCount = 3,
                    likeState = EngagementEntryState.Ready,
                    isLiked = true,
                    emailAlertState = EngagementEntryState.Ready,
                    isEmailAlertActive = false,
                ),
        ) {}
    }
}

/**
 * Preview of the loading look.
 */
@PhonePreview
@Composable
private fun ArticleEngagementDisabledPreview() {
    ArticleTheme {
        // Loading is neither Ready nor Hidden, so this preview shows three shimmer placeholders.
        ArticleEngagement(
            engagement =
                Engagement(
                    commentCount = 0,
                    commentState = EngagementEntryState.Loading,
                    likeCount = 0,
                    likeState = EngagementEntryState.Loading,
                    isLiked = false,
                    emailAlertState = EngagementEntryState.Loading,
                    isEmailAlertActive = false,
                ),
        ) {}
    }
}
