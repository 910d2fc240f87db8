/*
 * Holds what one floating drug action chip shows: its label, its icon drawable, whether it is
 * selected, and which action type a tap triggers.
 */
package com.raltelor.android.drugs.floatingAction

import androidx.annotation.DrawableRes

data class DrugAction(
    val isSelected: Boolean,
    val text: String,
    @DrawableRes val iconRes: Int,
    val type: DrugActionType,
)
