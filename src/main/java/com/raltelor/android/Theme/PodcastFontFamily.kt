package com.raltelor.android.Theme

import androidx.compose.ui.text.font.FontFamily

/**
 * The app's font family for the podcast screens' Compose theme (written from its caller,
 * PodcastTheme): the platform's default family.
 */
val podcastFontFamily: FontFamily = FontFamily.Default
