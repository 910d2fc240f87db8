/*
 * Holds one Color for each role of the podcast screens, all passed in once through the primary
 * constructor. The second group of names are computed properties that read a constructor field on
 * every access. They keep no state of their own and are not constructor parameters, so they take
 * no part in the generated equals, hashCode, toString, copy or componentN functions. A copy that
 * changes a light field therefore changes every alias that reads it. Most aliases just drop the
 * light prefix, but several rename their field, so check the mapping before adding or renaming
 * one.
 */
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
) {
    // The names the screens read (written from their callers), over the light palette.
    val forwardArrow: Color get() = lightForwardColor
    val layoutToggle: Color get() = lightShowLayoutToggle
    val progressIndicator: Color get() = lightProgressIndicator
    val showSubscribeTint: Color get() = lightShowSubscribeTint
    val tapToRetry: Color get() = lightTapToRetry
    val textTitle: Color get() = lightTextTitle
    val topicAllCardBackground: Color get() = lightTopicAllCardBackground
    val topicAllCardPublisherText: Color get() = lightTopicAllCardPublisherText
    val topicAllCardTitleText: Color get() = lightTopicAllCardTitleText
    val topicCardBackground: Color get() = lightTopicCardBackground
    val topicCardPublisherText: Color get() = lightTopicCardPublisherText
    val topicCardTitleText: Color get() = lightTopicCardTitleText
    val topicChipBackground: Color get() = lightTopicChipBackground
    val topicChipHighlightedBackground: Color get() = lightTopicChipHighlightedBackground
    // The word order differs from the field: the alias ends in HighlightedText, while the field
    // ends in TextHighlighted.
    val topicChipHighlightedText: Color get() = lightTopicChipTextHighlighted
    val topicChipText: Color get() = lightTopicChipText
    val topicContainerBackground: Color get() = lightTopicContainerBackground
    // Reads the topic title colour, not a field named for default text, so recolouring titles also
    // changes this alias.
    val topicDefaultText: Color get() = lightTopicTitleText
    val topicFilterItemDivider: Color get() = lightTopicFilterItemDivider
    val topicFilterItemText: Color get() = lightTopicFilterItemText
    // Only the case differs here: the alias ends in BG, the field in Bg.
    val topicFilterSearchBG: Color get() = lightTopicFilterSearchBg
    // The cursor reuses the second search text field, so changing that field recolours the cursor
    // as well.
    val topicFilterSearchCursor: Color get() = lightTopicFilterSearchText2
    val topicFilterSearchSelectionBG: Color get() = lightTopicFilterSearchSelBg
    val topicFilterSearchSelectionHandle: Color get() = lightTopicFilterSearchSelHandle
    val topicFilterSearchText: Color get() = lightTopicFilterSearchText
    val topicShowAuthor: Color get() = lightTopicShowAuthor
    // Reads the subscribed background field, while topicShowUnsubscribedBackground reads the
    // unsubscribed one, so this pair covers both states.
    val topicShowSubscribeBackground: Color get() = lightTopicShowSubscribedBackground
    val topicShowSubscribeTint: Color get() = lightTopicShowSubscribeTint
    val topicShowTitle: Color get() = lightTopicShowTitle
    val topicShowUnsubscribedBackground: Color get() = lightTopicShowUnSubscribedBackground
    val viewAll: Color get() = lightTopicViewAll
    // Reads a show-level field, unlike viewAll just above, which reads a topic field.
    val viewAllBackground: Color get() = lightShowViewAllBackground
}
