/*
 * Private suspending extension that shows the sheet; the inner call resolves to SheetState's
 * member show.
 */
package com.raltelor.android.aitopicsfeed.view

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
private suspend fun SheetState.show() {
    show()
}
