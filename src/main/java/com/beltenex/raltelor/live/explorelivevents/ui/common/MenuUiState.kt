/*
 * Holds three menu flags, all false unless set at construction.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common

data class MenuUiState(
    val selectionStatus: Boolean = false,
    val applyIconStatus: Boolean = false,
    val allSelectedStatus: Boolean = false
)
