/*
 * Draws the home screen's centered top app bar. Its title is empty, its left button shows either a
 * profile icon or a back arrow, and its right action is either an invitations button with an
 * optional dot badge or a history button. Every color comes from the theme's aiSearchColors, so
 * the bar matches the home background. The badge helper is placed inside the invitations icon's
 * box, and the previews show both navigation variants and the badge on its own.
 */
package com.welrafen.conversationalai.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme
import com.welrafen.conversationalai.ui.theme.aiSearchColors

/**
 * The bar holds no state, and each click goes straight to a caller lambda. When showInvitationIcon
 * is false, history replaces invitations and showInvitationNotification is ignored. A null
 * scrollBehavior leaves the bar unaffected by scrolling.
 */
@Composable
fun AIHomeScreenTopBar(
    showProfileButton: Boolean,
    onNavigationIconClicked: () -> Unit,
    onInvitationClicked: () -> Unit,
    onHistoryClicked: () -> Unit = {},
    showInvitationIcon: Boolean = true,
    showInvitationNotification: Boolean = false,
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    val backgroundColor = MaterialTheme.aiSearchColors.homeScreenColors.background
    val accentColor = MaterialTheme.aiSearchColors.accent
    // Setting containerColor and scrolledContainerColor to the same value means scrolling never
    // changes the bar's background.
    CenterAlignedTopAppBar(
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = backgroundColor,
            scrolledContainerColor = backgroundColor
        ),
        title = { },
        navigationIcon = {
            IconButton(
                onClick = onNavigationIconClicked,
            ) {
                // showProfileButton picks the drawable and the content description together, so
                // screen readers hear "Profile" or "Go Back" to match the image. Both variants
                // call onNavigationIconClicked.
                Icon(
                    modifier = Modifier.size(20.dp),
                    painter = painterResource(
                        id = if (showProfileButton) R.drawable.home_profile
                        else R.drawable.ic_go_back
                    ),
                    contentDescription = if (showProfileButton) "Profile" else "Go Back",
                    tint = accentColor
                )
            }
        },
        actions = {
            if (showInvitationIcon) {
                IconButton(
                    onClick = onInvitationClicked,
                ) {
                    // The fixed 24dp box gives the badge a known top-end corner to align to, while
                    // the icon fills the whole box.
                    Box(modifier = Modifier.size(24.dp)) {
                        Icon(
                            modifier = Modifier.fillMaxSize(),
                            painter = painterResource(id = R.drawable.home_invitations),
                            contentDescription = "Invitations",
                            tint = accentColor
                        )
                        // The badge is added only when the flag is true, so it has no layout cost
                        // otherwise.
                        if (showInvitationNotification) {
                            NotificationBadge(
                                modifier = Modifier.align(Alignment.TopEnd)
                            )
                        }
                    }
                }
            } else {
                IconButton(
                    onClick = onHistoryClicked
                ) {
                    Icon(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(id = R.drawable.ic_threads),
                        contentDescription = "History",
                        tint = accentColor
                    )
                }
            }
        },
        windowInsets = WindowInsets(0, 0, 0, 0),
        scrollBehavior = scrollBehavior
    )
}

/**
 * The badge is a 10dp disc in the home background color with a 6dp dot in appbarIconBadgeTint at
 * its center. The outer disc leaves a 2dp ring that separates the dot from the icon beneath it.
 */
@Composable
private fun NotificationBadge(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(10.dp)
            .offset(x = 2.5.dp, y = (-4).dp)
            .background(
                color = MaterialTheme.aiSearchColors.homeScreenColors.background,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(6.dp)
                .background(
                    color = MaterialTheme.aiSearchColors.appbarColors.appbarIconBadgeTint,
                    shape = CircleShape
                )
        )
    }
}

/**
 * The defaults in this preview show the invitations action without a badge.
 */
@Preview
@Composable
private fun AIHomeScreenTopBarWithProfilePreview() {
    WBMDAISearchTheme {
        AIHomeScreenTopBar(
            showProfileButton = true,
            onNavigationIconClicked = {},
            onInvitationClicked = {}
        )
    }
}

@Preview
@Composable
private fun AIHomeScreenTopBarWithBackButtonPreview() {
    WBMDAISearchTheme {
        AIHomeScreenTopBar(
            showProfileButton = false,
            onNavigationIconClicked = {},
            onInvitationClicked = {}
        )
    }
}

@Preview
@Composable
private fun NotificationBadgePreview() {
    WBMDAISearchTheme {
        // This box is 20dp, not the bar's 24dp, so the badge lands slightly differently relative
        // to the icon than it does in the bar.
        Box(modifier = Modifier.size(20.dp)) {
            Icon(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(id = R.drawable.home_invitations),
                contentDescription = "Invitations",
                tint = MaterialTheme.aiSearchColors.accent
            )
            NotificationBadge(
                modifier = Modifier.align(Alignment.TopEnd)
            )
        }
    }
}
