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
import com.welrafen.conversationalai.ui.theme.aiSearchColors

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Composable
private fun AiSearchHubAdsContent(
    params: IAdParams,
    model: AdViewModel,
    onAdsCallback: (AdsCallback) -> Unit
) {
    // The same slot index selects the status watched below and the ad rendered by AdView, so the
    // two must stay equal.
    val adPosition = 0
    LaunchedEffect(model) {
        model.adStatusFlow
            .map { it[adPosition] }
            .distinctUntilChanged()
            .collect {
                // distinctUntilChanged above means this fires once per change into failed, not on
                // every emission of the status flow.
                if (it == AdStatus.failed) {
                    onAdsCallback(AdsCallback.Failed)
                }
            }
    }
    // Read here because MaterialTheme is only reachable from composable code, not inside the
    // drawBehind lambda.
    val border = MaterialTheme.aiSearchColors.adsColors.border
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .background(MaterialTheme.aiSearchColors.adsColors.background)
            // Top and bottom border lines
            .drawBehind {
                val strokeWidth = 1.dp.toPx()
                drawRect(
                    color = border,
                    topLeft = Offset.Zero,
                    size = Size(width = size.width, height = strokeWidth)
                )
                // Offsetting by strokeWidth keeps the bottom line inside the box bounds.
                drawRect(
                    color = border,
                    topLeft = Offset(0f, size.height - strokeWidth),
                    size = Size(width = size.width, height = strokeWidth)
                )
            }
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        AdView(params, model, adPosition)
    }
}
