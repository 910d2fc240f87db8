/*
 * A two-state expand flag for the floating drug actions, which toggleValue flips between EXPANDED
 * and COLLAPSED.
 */
package com.raltelor.android.drugs.floatingAction

enum class DrugActionState {
    COLLAPSED,
    EXPANDED;

    fun isExpanded() = this == EXPANDED
    fun toggleValue() = if (isExpanded()) COLLAPSED else EXPANDED
}
