/*
 * Draws the 30dp strip labelled Advertisement above the carousel and takes every color from the
 * preamble set held in RaltelorTheme, so it must run inside that theme; the preview and the view
 * holder both wrap it for this reason. A false visibility flag emits nothing, which leaves the
 * slot with no size rather than blank space.
 */
@file:JvmName("FFQCarouselPreambleKt")

package com.raltelor.android.drugs.ffqCarousel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.theme.RaltelorTheme
import com.welrafen.uicomponents.utils.PhonePreview

@Composable
fun FFQCarouselPreamble(isVisible: Boolean = true) {
    if (isVisible) {
        // The background modifier and the Surface color both paint cardBackground, so the strip
        // keeps that color if either one is removed.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .background(RaltelorTheme.colors.ffq.carouselPreambleColors.cardBackground),

            color = RaltelorTheme.colors.ffq.carouselPreambleColors.cardBackground
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    text = "Advertisement",
                    color = RaltelorTheme.colors.ffq.carouselPreambleColors.cardText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // This is a 1dp vertical rule after the label. The incoming constraints hold its
                // 60dp request to the strip's 30dp, so it runs the full height.
                Spacer(
                    modifier = Modifier
                        .height(60.dp)
                        .width(1.dp)
                        .background(RaltelorTheme.colors.ffq.carouselPreambleColors.cardSeparator)
                )

            }
        }
    }
}

/**
 * Wrapped in RaltelorTheme because the preamble reads its colors from the theme.
 */
@PhonePreview
@Composable
fun FAQCarouselPreamblePreview() {
    RaltelorTheme {
        FFQCarouselPreamble()
    }
}
