/*
 * Defines the podcast color palette in two forms and exposes it to Compose through a static
 * composition local. A hard-coded palette serves as the local's default, while podcastColors
 * builds a palette by reading color resources from the current LocalContext, so its values follow
 * that context's resource configuration. PodcastTheme provides the resource-based palette;
 * MaterialTheme.pColors and PodcastTheme.colors then read whichever value is provided nearest
 * above the caller, falling back to the hard-coded one.
 */
@file:JvmName("ColorKt")

package com.welrafen.podcasts.theme

import android.content.Context
import android.graphics.Color.parseColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.welrafen.podcasts.R

// Fallback palette used when no colors have been provided to the composition.
val defaultPodcastColors = PodcastColors(
    lightTopicContainerBackground = Color(parseColor("#E6F0FA")),
    lightTopicTitleText = Color(parseColor("#323232")),
    lightTopicViewAll = Color(parseColor("#007CB0")),
    lightSpecialityShowsViewTitle = Color(parseColor("#007CB0")),
    lightTxtSubscribed = Color(parseColor("#003E73")),
    lightTopicChipBackground = Color(parseColor("#FFFFFF")),
    lightTopicChipHighlightedBackground = Color(parseColor("#003E73")),
    lightTopicChipText = Color(parseColor("#003E73")),
    lightTopicChipTextHighlighted = Color(parseColor("#FFFFFF")),
    lightTopicShowTitle = Color(parseColor("#323232")),
    lightTopicShowAuthor = Color(parseColor("#51585D")),
    lightTopicShowSubscribeTint = Color(parseColor("#003E73")),
    lightTopicShowSubscribedBackground = Color(parseColor("#E6F0FA")),
    lightTopicShowUnSubscribedBackground = Color(parseColor("#FFFFFF")),
    lightTextTitle = Color(parseColor("#323232")),
    lightTapToRetry = Color(parseColor("#007CB0")),
    lightForwardColor = Color(parseColor("#A2B0BA")),
    lightShowSubscribeTint = Color(parseColor("#003E73")),
    lightShowSubscribeBackground = Color(parseColor("#D9D9D9")),
    lightShowSubscribedTint = Color(parseColor("#003E73")),
    lightShowSubscribedBackground = Color(parseColor("#E6F0FA")),
    lightShowViewAllBackground = Color(parseColor("#FFFFFF")),
    lightShowLayoutToggle = Color(parseColor("#003E73")),
    lightProgressIndicator = Color(parseColor("#003E73")),
    lightTopicFilterSearchBg = Color(parseColor("#1F767680")),
    lightTopicFilterSearchPlaceHolder = Color(parseColor("#993C3C43")),
    lightTopicFilterSearchText = Color(parseColor("#000000")),
    lightTopicFilterSearchText2 = Color(parseColor("#000000")),
    lightTopicFilterSearchSelHandle = Color(parseColor("#000000")),
    lightTopicFilterSearchSelBg = Color(parseColor("#000000")),
    lightTopicFilterItemText = Color(parseColor("#000000")),
    lightTopicFilterItemDivider = Color(parseColor("#C6C6C8")),
    lightTopicCardBackground = Color(parseColor("#000000")),
    lightTopicCardTitleText = Color(parseColor("#000000")),
    lightTopicCardPublisherText = Color(parseColor("#C6C6C8")),
    lightTopicAllCardBackground = Color(parseColor("#000000")),
    lightTopicAllCardTitleText = Color(parseColor("#000000")),
    lightTopicAllCardPublisherText = Color(parseColor("#C6C6C8"))
)

/**
 * Static local: reads are not tracked one by one, so providing a different palette recomposes
 * everything inside the provider. With no provider above, current yields defaultPodcastColors,
 * whose parseColor calls run when this file's top-level values are initialized and throw
 * IllegalArgumentException on a malformed string. Eight-digit strings there are read alpha first
 * (#AARRGGBB).
 */
val LocalPodcastColors: ProvidableCompositionLocal<PodcastColors> =
    staticCompositionLocalOf { defaultPodcastColors }

/**
 * Builds a fresh PodcastColors on each call by resolving every field from an R.color resource
 * through toColorComp, so it must run inside composition. lightTopicFilterSearchText and
 * lightTopicFilterSearchText2 both resolve topic_filter_search_text, so they always match. A
 * resource id missing from the app's resources makes Context.getColor throw
 * Resources.NotFoundException.
 */
@Composable
fun podcastColorsComposable(): PodcastColors {
    return PodcastColors(
        lightTopicContainerBackground = toColorComp(R.color.topic_container_background),
        lightTopicTitleText = toColorComp(R.color.topic_title_text),
        lightTopicViewAll = toColorComp(R.color.topic_view_all),
        lightSpecialityShowsViewTitle = toColorComp(R.color.speciality_shows_view_all),
        lightTxtSubscribed = toColorComp(R.color.txt_subscribed),
        lightTopicChipBackground = toColorComp(R.color.topic_chip_background),
        lightTopicChipHighlightedBackground = toColorComp(R.color.topic_chip_highlighted_background),
        lightTopicChipText = toColorComp(R.color.topic_chip_text),
        lightTopicChipTextHighlighted = toColorComp(R.color.topic_chip_text_highlighted),
        lightTopicShowTitle = toColorComp(R.color.topic_show_title),
        lightTopicShowAuthor = toColorComp(R.color.topic_show_author),
        lightTopicShowSubscribeTint = toColorComp(R.color.topic_show_subscribe_tint),
        lightTopicShowSubscribedBackground = toColorComp(R.color.topic_show_subscribed_background),
        lightTopicShowUnSubscribedBackground = toColorComp(R.color.topic_show_un_subscribed_background),
        lightTextTitle = toColorComp(R.color.text_title),
        lightTapToRetry = toColorComp(R.color.tap_to_retry),
        lightForwardColor = toColorComp(R.color.forward_color),
        lightShowSubscribeTint = toColorComp(R.color.show_subscribe_tint),
        lightShowSubscribeBackground = toColorComp(R.color.show_subscribe_background),
        lightShowSubscribedTint = toColorComp(R.color.show_subscribed_tint),
        lightShowSubscribedBackground = toColorComp(R.color.show_subscribed_background),
        lightShowViewAllBackground = toColorComp(R.color.show_view_all_background),
        lightShowLayoutToggle = toColorComp(R.color.show_layout_toggle),
        lightProgressIndicator = toColorComp(R.color.progress_indicator),
        lightTopicFilterSearchBg = toColorComp(R.color.topic_filter_search_bg),
        lightTopicFilterSearchPlaceHolder = toColorComp(R.color.topic_filter_search_place_holder),
        lightTopicFilterSearchText = toColorComp(R.color.topic_filter_search_text),
        lightTopicFilterSearchText2 = toColorComp(R.color.topic_filter_search_text),
        lightTopicFilterSearchSelHandle = toColorComp(R.color.topic_filter_search_sel_handle),
        lightTopicFilterSearchSelBg = toColorComp(R.color.topic_filter_search_sel_bg),
        lightTopicFilterItemText= toColorComp(R.color.topic_filter_item_text),
        lightTopicFilterItemDivider= toColorComp(R.color.topic_filter_item_divider),

        lightTopicCardBackground = toColorComp(R.color.topic_card_background),
        lightTopicCardTitleText = toColorComp(R.color.topic_card_title_text),
        lightTopicCardPublisherText = toColorComp(R.color.topic_card_publisher_text),

        lightTopicAllCardBackground = toColorComp(R.color.topic_all_card_background),
        lightTopicAllCardTitleText = toColorComp(R.color.topic_all_card_title_text),
        lightTopicAllCardPublisherText = toColorComp(R.color.topic_all_card_publisher_text)
    );
}

/**
 * Entry point that PodcastTheme uses; it only delegates, so changes to how the palette is built
 * belong in podcastColorsComposable.
 */
@Composable
fun podcastColors(): PodcastColors {
    return podcastColorsComposable()
}

/**
 * Lets callers holding MaterialTheme reach the palette; it reads LocalPodcastColors, not any
 * MaterialTheme state, and returns the same value as PodcastTheme.colors.
 */
val MaterialTheme.pColors: PodcastColors
    @Composable
    get() = LocalPodcastColors.current

/**
 * Reads LocalContext, hence the Composable requirement; getColor resolves against that context's
 * theme and configuration and returns a packed ARGB Int, which the Compose Color(Int) constructor
 * also reads as ARGB.
 */
@Composable
private fun toColorComp(index:Int): Color{
    val context = LocalContext.current
    return Color(context.getColor(index))
}

/**
 * Same conversion as toColorComp, but it takes an explicit Context and goes through ContextCompat,
 * so it works outside composition wherever only a Context is at hand.
 */
private fun Int.toColor(context:Context): Color{
    val value = ContextCompat.getColor(context,this)
    return Color(value)
}
