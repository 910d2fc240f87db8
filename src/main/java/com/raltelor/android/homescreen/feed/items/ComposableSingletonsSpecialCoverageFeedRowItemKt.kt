/*
 * Holds one reusable composable lambda that draws the share drawable as an icon described as
 * "Share", tinted with the home_icon color resource.
 */
package com.raltelor.android.homescreen.feed.items

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.raltelor.android.R

object ComposableSingletonsSpecialCoverageFeedRowItemKt {
    // Share icon tinted with the home icon color
    val shareIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = "Share",
            tint = colorResource(R.color.home_icon)
        )
    }
}
