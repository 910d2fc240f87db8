/*
 * Block-bodied form of the private hide extension; the inner call resolves to SheetState's member
 * hide.
 */
package com.raltelor.android.aitopicsfeed.view

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
private suspend fun SheetState.hide() {
    hide()
}
