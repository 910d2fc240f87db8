package com.raltelor.android.search.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raltelor.android.R

/**
 * Tinted with the same color resource as clearIcon so both header actions match.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_back_white),
        contentDescription = stringResource(R.string.back),
        tint = colorResource(R.color.drugs_action_bar_icon_tint)
    )
}

/**
 * An Image rather than an Icon, so no tint is applied and the drawable keeps its own colors at a
 * fixed 48dp.
 */
internal val aiSearchIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_ai_search_sparkle),
        contentDescription = stringResource(R.string.title_activity_ai_search),
        modifier = Modifier.size(48.dp)
    )
}

internal val clearIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.baseline_close_24),
        contentDescription = stringResource(R.string.clear),
        tint = colorResource(R.color.drugs_action_bar_icon_tint)
    )
}

/**
 * No tint is given, so Material's Icon falls back to the current LocalContentColor.
 */
internal val searchIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.home_search),
        contentDescription = stringResource(R.string.search),
        modifier = Modifier.size(24.dp)
    )
}
