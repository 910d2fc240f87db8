/*
 * Renders one row of the specialty filter list: a FilterItem labelled with the filter's
 * specialtyDisplay and checked when that SearchFilter is in the shared selection list. It uses a
 * SpecialtyFilterToggle as the click handler and draws a divider below every row except the last.
 * Each row reads the SnapshotStateList, so toggling a selection recomposes the affected rows.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnFilterChosenListener
import com.beltenex.raltelor.live.explorelivevents.ui.state.SpecialtyFiltersUiState
import com.beltenex.raltelor.live.explorelivevents.ui.widgets.FilterItem

class SpecialtyItemContent(
    private val items: List<SearchFilter>,
    private val selectedSpecialties: SnapshotStateList<SearchFilter>,
    private val styleManager: StyleManager,
    private val uiState: SpecialtyFiltersUiState,
    private val listener: OnFilterChosenListener?
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        FilterItem(
            filterName = item.specialtyDisplay,
            styleManager = styleManager,
            isChecked = selectedSpecialties.contains(item),
            onClick = remember(item, uiState, index, listener) {
                // remember reuses the toggle until item, uiState, index or listener changes;
                // selectedSpecialties is not a key, so replacing the list instance leaves the old
                // toggle in place.
                SpecialtyFilterToggle(selectedSpecialties, item, uiState, index, listener)
            }
        )
        // Divider between items, none after the last one
        if (index < (uiState as SpecialtyFiltersUiState.Success).filters.size - 1) {
            // With two filters, only index 0 gets a divider; uiState must be Success here, or the
            // cast throws.
            Divider(
                thickness = 1.dp,
                color = colorResource(id = styleManager.colors.quickFiltersDividerColor)
            )
        }
    }
}
