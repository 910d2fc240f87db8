/*
 * Renders one row of the location filter list: a FilterItem that is checked when its location is
 * in the shared selection list, with a LocationFilterToggle as its click handler, and a divider
 * below every row except the last. The selection lives in a SnapshotStateList that every row
 * reads, so toggling it recomposes the affected rows.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnFilterChosenListener
import com.beltenex.raltelor.live.explorelivevents.ui.state.LocationFiltersUiState
import com.beltenex.raltelor.live.explorelivevents.ui.widgets.FilterItem

class LocationItemContent(
    private val items: List<String>,
    private val selectedLocations: SnapshotStateList<String>,
    private val styleManager: StyleManager,
    private val uiState: LocationFiltersUiState,
    private val listener: OnFilterChosenListener?
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        FilterItem(
            filterName = item,
            styleManager = styleManager,
            isChecked = selectedLocations.contains(item),
            onClick = remember(item, uiState, index, listener) {
                // remember keeps one toggle object per row until item, uiState, index or listener
                // changes; selectedLocations is not a key, so a new list instance does not rebuild
                // the toggle.
                LocationFilterToggle(selectedLocations, item, uiState, index, listener)
            }
        )
        // Divider between items, none after the last one
        if (index < (uiState as LocationFiltersUiState.Success).filters.size - 1) {
            // With three filters, indices 0 and 1 get a divider and index 2 does not; uiState must
            // be Success here, or the cast throws.
            Divider(
                thickness = 1.dp,
                color = colorResource(id = styleManager.colors.quickFiltersDividerColor)
            )
        }
    }
}
