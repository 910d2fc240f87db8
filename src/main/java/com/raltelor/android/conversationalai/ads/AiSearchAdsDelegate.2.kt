package com.raltelor.android.conversationalai.ads

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp

import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.model.AdStatus
import com.welrafen.conversationalai.ui.components.AdsCallback
import com.welrafen.conversationalai.ui.components.AiSearchExperience
import com.welrafen.conversationalai.ui.theme.aiSearchColors

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Composable responsible for displaying ads within the AI Search experience.
 */
@Composable
fun AiSearchAdsContent(
    adParams: IAdParams,
    adViewModel: AdViewModel,
    adPosition: Int,
    experience: AiSearchExperience,
    onAdsCallback: (AdsCallback) -> Unit
) {
    val outlineColor = MaterialTheme.aiSearchColors.adsColors.border
    val backgroundColor = MaterialTheme.aiSearchColors.adsColors.background

    // Restarts collection when the view model or position changes. distinctUntilChanged drops
    // repeats, so Failed is reported once each time this position's status becomes failed, not on
    // every emission.
    LaunchedEffect(adViewModel, adPosition) {
        adViewModel.adStatusFlow
            .map { it[adPosition] }
            .distinctUntilChanged()
            .collect { status ->
                if (status == AdStatus.failed) {
                    onAdsCallback(AdsCallback.Failed)
                }
            }
    }
    // The outer 16dp padding sits outside the background and outline. The inner 8dp sits inside
    // them, so the coloured band extends 8dp above and below the ad.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .then(
                if (experience == AiSearchExperience.V1) {
                    Modifier
                        .background(backgroundColor)
                        // Thin outline lines along the top and bottom edges
                        .drawBehind {
                            val strokePx = 1.dp.toPx()
                            drawRect(
                                color = outlineColor,
                                topLeft = Offset.Zero,
                                size = Size(size.width, strokePx),
                            )
                            // Drawn inside the bounds: at 3x density the stroke is 3px, so with a
                            // 100px height it starts at y = 97.
                            drawRect(
                                color = outlineColor,
                                topLeft = Offset(0f, size.height - strokePx),
                                size = Size(size.width, strokePx),
                            )
                        }
                } else {
                    // Other experiences get no background or outline, but both paddings still
                    // apply.
                    Modifier
                }
            )
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        AdView(
            adParams,
            adViewModel,
            adPosition,
        )
    }
}
