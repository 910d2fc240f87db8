/*
 * Gives a composable a drug action state that starts collapsed and is kept across recompositions.
 */
package com.raltelor.android.drugs.floatingAction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberDrugActionState(): MutableState<DrugActionState> {
    return remember { mutableStateOf(DrugActionState.COLLAPSED) }
}
