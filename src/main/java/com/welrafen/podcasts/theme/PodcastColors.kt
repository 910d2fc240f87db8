package com.welrafen.podcasts.theme

import androidx.compose.ui.graphics.Color

/**
 * The podcast screens' palette (written from its users in ColorKt.kt: defaultPodcastColors and
 * podcastColorsComposable).
 */
data class PodcastColors(
    val lightTopicContainerBackground: Color,
    val lightTopicTitleText: Color,
    val lightTopicViewAll: Color,
    val lightSpecialityShowsViewTitle: Color,
    val lightTxtSubscribed: Color,
    val lightTopicChipBackground: Color,
    val lightTopicChipHighlightedBackground: Color,
    val lightTopicChipText: Color,
    val lightTopicChipTextHighlighted: Color,
    val lightTopicShowTitle: Color,
    val lightTopicShowAuthor: Color,
    val lightTopicShowSubscribeTint: Color,
    val lightTopicShowSubscribedBackground: Color,
    val lightTopicShowUnSubscribedBackground: Color,
    val lightTextTitle: Color,
    val lightTapToRetry: Color,
    val lightForwardColor: Color,
    val lightShowSubscribeTint: Color,
    val lightShowSubscribeBackground: Color,
    val lightShowSubscribedTint: Color,
    val lightShowSubscribedBackground: Color,
    val lightShowViewAllBackground: Color,
    val lightShowLayoutToggle: Color,
    val lightProgressIndicator: Color,
    val lightTopicFilterSearchBg: Color,
    val lightTopicFilterSearchPlaceHolder: Color,
    val lightTopicFilterSearchText: Color,
    val lightTopicFilterSearchText2: Color,
    val lightTopicFilterSearchSelHandle: Color,
    val lightTopicFilterSearchSelBg: Color,
    val lightTopicFilterItemText: Color,
    val lightTopicFilterItemDivider: Color,
    val lightTopicCardBackground: Color,
    val lightTopicCardTitleText: Color,
    val lightTopicCardPublisherText: Color,
    val lightTopicAllCardBackground: Color,
    val lightTopicAllCardTitleText: Color,
    val lightTopicAllCardPublisherText: Color
)
