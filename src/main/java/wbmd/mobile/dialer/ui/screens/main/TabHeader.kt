/*
 * Draws a row of tabs, one for each HomeApp given, and tells the caller which one was tapped. The
 * selected index is kept inside this composable and starts at 0. The caller does not supply it. A
 * tap updates that index, which moves the indicator and restyles the titles, and then passes the
 * tapped app to onTabSelected.
 */
package wbmd.mobile.dialer.ui.screens.main

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.ui.theme.DialerTheme

@Composable
fun TabHeader(
    modifier: Modifier = Modifier,
    tabTitles: List<HomeApp>,
    onTabSelected: (HomeApp) -> Unit
) {
    // Stored with remember, so the choice survives recomposition. Until a tab is tapped, the first
    // title is shown as selected.
    var selectedIndex by remember { mutableIntStateOf(0) }

    // The indicator is a 4 dp bar placed under the tab at selectedIndex. The empty divider means
    // no line is drawn beneath the row.
    TabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier,
        containerColor = Theme.colors.background,
        contentColor = Theme.colors.primary,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier
                    .tabIndicatorOffset(tabPositions[selectedIndex])
                    .fillMaxWidth()
                    .height(4.dp),
                color = Theme.colors.primary
            )
        },
        divider = { }
    ) {
        // The index is set before the callback runs, so the highlight moves even if the caller
        // does nothing with the app.
        tabTitles.forEachIndexed { index, app ->
            Tab(
                selected = selectedIndex == index,
                onClick = {
                    selectedIndex = index
                    onTabSelected(app)
                },
                text = {
                    Text(
                        text = app.title,
                        style = TextStyle(
                            color = if (selectedIndex == index) Theme.colors.primary else Theme.colors.secondary,
                            fontWeight = if (selectedIndex == index) FontWeight.Bold else FontWeight.Normal
                        )
                    )
                }
            )
        }
    }
}

@PhonePreview
@Composable
private fun TabHeaderPreview() {
    DialerTheme {
        // subList(1, 5) takes the entries at indices 1 to 4, giving four tabs.
        TabHeader(
            tabTitles = HomeApp.entries.subList(1, 5),
            onTabSelected = {}
        )
    }
}
