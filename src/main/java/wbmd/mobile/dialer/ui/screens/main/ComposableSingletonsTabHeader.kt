/*
 * Previews TabHeader with every HomeApp entry as a tab and a no-op selection handler; the second
 * lambda draws nothing.
 */
package wbmd.mobile.dialer.ui.screens.main

import androidx.compose.runtime.Composable

val tabHeaderPreview: @Composable () -> Unit = {
    TabHeader(tabTitles = HomeApp.entries, onTabSelected = {})
}

val tabHeaderEmpty: @Composable () -> Unit = {
}
