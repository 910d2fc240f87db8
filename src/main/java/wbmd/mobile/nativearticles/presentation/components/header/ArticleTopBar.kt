/*
 * Builds the article screen's top bar in Jetpack Compose: a back button, an animated title slot,
 * an audio control, and save and share buttons. ArticleTopBar derives every visual choice from its
 * parameters. A text title switches the bar to the theme background with an 8 dp shadow, while a
 * logo or no title uses the hero color with no shadow, and both changes animate. Every button goes
 * through the private ActionButton, which wraps a circular clickable target in AnimatedVisibility
 * and, when given a tooltip string, opens a Tooltip on long press. Clicks are reported as
 * ArticleScreenEvent values through the single onEvent callback, except the loading indicator's
 * click, which does nothing.
 */
package wbmd.mobile.nativearticles.presentation.components.header

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.togetherWith
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.config.ArticleUiElement
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.ArticleScreenState
import wbmd.mobile.nativearticles.domain.audio.AudioPlayerStatus
import wbmd.mobile.nativearticles.presentation.components.body.tooltip.Tooltip
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleIcons
import wbmd.mobile.nativearticles.presentation.theme.sdp

/**
 * Shows the icon, tinted with the top-bar icon color, when one is given, and otherwise the content
 * lambda, so the box is empty if both are null. contentDescription is only applied on the icon
 * path. Long press is wired only when tooltipResId is non-null; otherwise onLongClick is null and
 * a long press gets no handler.
 */
@Composable
private fun ActionButton(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    @StringRes tooltipResId: Int? = null,
    icon: Painter? = null,
    content: (@Composable () -> Unit)? = null,
    contentDescription: String = "",
    initialTooltipVisible: Boolean = false,
    onClick: () -> Unit
) = AnimatedVisibility(visible = visible, modifier = modifier) {
    // Keyed on initialTooltipVisible, so a change in that parameter resets the flag to the new
    // value. For example, audioTooltipVisible going from false to true shows the tooltip without a
    // long press. A dismiss sets the flag to false locally until the key changes again.
    var isTooltipVisible by remember(initialTooltipVisible) { mutableStateOf(initialTooltipVisible) }

    // Remembered so the same source survives recomposition and the ripple stays tied to this
    // button's presses.
    val interactionSource = remember { MutableInteractionSource() }

    // The unbounded ripple's 20 sdp radius is half of the 40 sdp size, so the ripple fills the
    // clipped circle.
    Box(
        modifier = Modifier
            .size(40.sdp)
            .clip(CircleShape)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = false,
                    radius = 20.sdp
                ),
                role = Role.Button,
                onClick = onClick,
                onLongClick = if (tooltipResId != null) {
                    { isTooltipVisible = true }
                } else null
            ),
        contentAlignment = Alignment.Center
    ) {
        if (icon != null) {
            Icon(
                painter = icon,
                contentDescription = contentDescription,
                tint = LocalArticleColors.current.topBarIcon
            )
        } else {
            content?.invoke()
        }
    }
    // The Tooltip is composed only while the flag is set, and its 48 sdp vertical offset places it
    // just past the 40 sdp button. Dismissing it clears the local flag.
    if (tooltipResId != null && isTooltipVisible) {
        Tooltip(
            text = stringResource(tooltipResId),
            visible = isTooltipVisible,
            onDismiss = { isTooltipVisible = false },
            offset = DpOffset(0.dp, 48.sdp)
        )
    }
}

/**
 * A null isSaved hides the save button, and a null status hides the audio control. When
 * actionsEnabled is false, audio, save and share are all hidden, and only the back button remains.
 */
@Composable
fun ArticleTopBar(
    modifier: Modifier = Modifier,
    title: ArticleScreenState.Ui.Title?,
    actionsEnabled: Boolean,
    isSaved: Boolean?,
    status: AudioPlayerStatus?,
    shareEnabled: Boolean,
    audioTooltipVisible: Boolean,
    hiddenElements: Set<ArticleUiElement> = emptySet(),
    onEvent: (ArticleScreenEvent) -> Unit
) {
    // This local copy lets a hidden text title be dropped while isTopBarTitle, computed from the
    // original title, stays true. A hidden title therefore still gets the background color and
    // shadow, and only the text disappears.
    var titleState = title
    val context = LocalContext.current
    val colors = LocalArticleColors.current
    // Logo and null titles both count as false here and get the hero styling.
    val isTopBarTitle = title is ArticleScreenState.Ui.Title.Text
    if(isTopBarTitle && hiddenElements.contains(ArticleUiElement.TOP_BAR_TITLE)) {
        titleState = null
    }
    val targetColor = if (isTopBarTitle) MaterialTheme.colorScheme.background else colors.topBarHero
    // With no animationSpec passed, color and elevation animate with Compose defaults whenever the
    // title kind changes.
    val animatedColor by animateColorAsState(targetValue = targetColor)
    val animatedElevation by animateDpAsState(
        targetValue = if (isTopBarTitle) 8.dp else 0.dp
    )
    // Shadow and background come before statusBarsPadding, so the color also fills the status-bar
    // inset. The 56 sdp height applies inside that padding, which makes the total height the inset
    // plus 56 sdp.
    Row(
        modifier = modifier
            .shadow(animatedElevation)
            .background(animatedColor)
            .statusBarsPadding()
            .fillMaxWidth()
            .height(56.sdp)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The back button is always visible, whatever actionsEnabled says.
        ActionButton(
            visible = true,
            icon = LocalArticleIcons.current.back ,
            contentDescription = stringResource(R.string.article_back_description),
            onClick = { onEvent(ArticleScreenEvent.GoBack) }
        )
        // weight(1f) gives the title all the width left over after the buttons, which pushes the
        // action buttons to the end. A null title matches the empty else branch but still takes
        // that space.
        AnimatedContent(
            targetState = titleState,
            modifier = Modifier.padding(horizontal = 4.dp).weight(1f),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            contentAlignment = Alignment.CenterStart,
            label = "title_animation"
        ) { targetTitle ->
            when (targetTitle) {
                is ArticleScreenState.Ui.Title.Text -> {
                    // The text is kept to one line and ellipsized, so long titles cannot grow the
                    // 56 sdp bar.
                    Text(
                        text = targetTitle.text,
                        color = colors.topBarTitle,
                        fontWeight = FontWeight.W600,
                        letterSpacing = (-0.41).sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }

                is ArticleScreenState.Ui.Title.Logo -> {
                    // The logo is drawn at its intrinsic size, aligned to the start, and tinted
                    // with the title color rather than its own colors.
                    Icon(
                        painter = painterResource(id = targetTitle.resId),
                        contentDescription = stringResource(R.string.article_logo_description),
                        modifier = Modifier.wrapContentSize(align = Alignment.CenterStart),
                        tint = colors.topBarTitle
                    )
                }

                else -> { }
            }
        }
        // 0 = no audio button, 1 = play/pause button, 2 = loading indicator
        AnimatedContent(
            targetState = when {
                // Mode 0 has no branch in the when below, so nothing is drawn.
                status == null || !actionsEnabled -> 0
                // For example, status Pause with actions enabled gives mode 1. Any status not
                // listed here, with actions enabled, gives mode 2, the loading indicator.
                status == AudioPlayerStatus.Play || status == AudioPlayerStatus.Pause || status == AudioPlayerStatus.Inactive || status == AudioPlayerStatus.Error -> 1
                else -> 2
            }
            ) { mode ->
                when (mode) {
                    1 -> {
                        // Only Play shows the pause icon, pause tooltip and pause description.
                        // Pause, Inactive and Error all show the play variants, and every case
                        // toggles playback. audioTooltipVisible is forwarded so the caller can
                        // open the tooltip.
                        ActionButton(
                            visible = true,
                            tooltipResId = if (status == AudioPlayerStatus.Play) R.string.article_tooltip_pause_button else R.string.article_tooltip_play_button,
                            icon = if (status == AudioPlayerStatus.Play) LocalArticleIcons.current.audioPause else LocalArticleIcons.current.audioPlay,
                            contentDescription = stringResource( if (status == AudioPlayerStatus.Play) R.string.article_pause_audio_description else R.string.article_play_audio_description),
                            initialTooltipVisible = audioTooltipVisible,
                            onClick = { onEvent(ArticleScreenEvent.AudioEvent.TogglePlayback) }
                        )
                    }

                    2 -> {
                        // The loading button has no tooltip and an empty click handler, but it
                        // still shows the ripple and has the button role. Its icon is passed as
                        // content, so it is not tinted with topBarIcon.
                        ActionButton(
                            visible = true,
                            content = {
                                Icon(
                                    painter = painterResource(R.drawable.ic_audio_loading),
                                    contentDescription = stringResource(R.string.article_audio_loading_description)
                                )
                            },
                            contentDescription = stringResource(R.string.article_audio_loading_description),
                            onClick = { }
                        )
                    }
                }
        }

        // Shown only when actions are enabled and isSaved is known. isSaved == true treats null
        // like false when picking the icon and description.
        ActionButton(
            visible = actionsEnabled && isSaved != null,
            tooltipResId = R.string.article_tooltip_save,
            icon = if (isSaved == true) LocalArticleIcons.current.saveFilled else LocalArticleIcons.current.saveEmpty,
            contentDescription = if (isSaved == true) stringResource(R.string.article_unsave_description) else stringResource(R.string.article_save_description),
            onClick = { onEvent(ArticleScreenEvent.ToggleSave) }
        )
        // The event carries the Context read from LocalContext during composition.
        ActionButton(
            visible = shareEnabled && actionsEnabled,
            tooltipResId = R.string.article_tooltip_share,
            icon = LocalArticleIcons.current.share,
            contentDescription = stringResource(R.string.article_share_description),
            onClick = { onEvent(ArticleScreenEvent.Share(context)) }
        )
    }
}

/**
 * Previews a logo title with all actions shown and audio playing, so the pause icon appears.
 */
@PhonePreview
@Composable
private fun ArticleTopBarPreview() {
    ArticleTheme{
        ArticleTopBar(
            title = ArticleScreenState.Ui.Title.Logo(R.drawable.raltelor_logo_small)
            ,actionsEnabled = true,
            isSaved = false,
            status = AudioPlayerStatus.Play,
            audioTooltipVisible = false,
            shareEnabled = true,
            onEvent = {}
        )
    }
}

/**
 * Previews the bar with nulls and false flags, so only the back button and the logo appear.
 */
@PhonePreview
@Composable
private fun ArticleTopBarWithNoActions() {
    ArticleTheme{
        ArticleTopBar(
            title = ArticleScreenState.Ui.Title.Logo(R.drawable.raltelor_logo_small)
            ,actionsEnabled = false,
            isSaved = null,
            status = null,
            audioTooltipVisible = false,
            shareEnabled = false,
            onEvent = {}
        )
    }
}

/**
 * Previews a text title, which triggers the background color and shadow styling.
 */
@PhonePreview
@Composable
private fun ArticleTopBarWithTitlePreview() {
    ArticleTheme{
        ArticleTopBar(
            title = ArticleScreenState.Ui.Title.Text("Article Title"),
            actionsEnabled = true,
            isSaved = false,
            status = AudioPlayerStatus.Play,
            audioTooltipVisible = false,
            shareEnabled = true,
            onEvent = {}
        )
    }
}
