/*
 * Click handler for one location row: it adds or removes the row's value in the shared selection
 * list, then tells the listener whether any location is still selected.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnFilterChosenListener
import com.beltenex.raltelor.live.explorelivevents.ui.state.LocationFiltersUiState

internal class LocationFilterToggle(
    private val selectedLocations: SnapshotStateList<String>,
    private val item: String,
    private val uiState: LocationFiltersUiState,
    private val index: Int,
    private val listener: OnFilterChosenListener?
) : () -> Unit {
    override fun invoke() {
        if (selectedLocations.contains(item)) {
            selectedLocations.remove(item)
        } else {
            selectedLocations.add((uiState as LocationFiltersUiState.Success).filters[index])
        }
        // With a null listener the call is skipped; otherwise onApply gets true while at least one
        // location stays selected.
        listener?.onApply(listener?.let { !selectedLocations.isEmpty() } ?: return)
    }
}
