/*
 * Click handler for one specialty row: it adds or removes the row's SearchFilter in the shared
 * selection list, matching by equals, then tells the listener whether any specialty is still
 * selected.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnFilterChosenListener
import com.beltenex.raltelor.live.explorelivevents.ui.state.SpecialtyFiltersUiState

internal class SpecialtyFilterToggle(
    private val selectedSpecialties: SnapshotStateList<SearchFilter>,
    private val filter: SearchFilter,
    private val uiState: SpecialtyFiltersUiState,
    private val index: Int,
    private val listener: OnFilterChosenListener?
) : () -> Unit {
    override fun invoke() {
        if (selectedSpecialties.contains(filter)) {
            selectedSpecialties.remove(filter)
        } else {
            selectedSpecialties.add((uiState as SpecialtyFiltersUiState.Success).filters[index])
        }
        // A null listener skips the call; otherwise onApply receives true while at least one
        // specialty remains selected.
        listener?.onApply(listener?.let { !selectedSpecialties.isEmpty() } ?: return)
    }
}
