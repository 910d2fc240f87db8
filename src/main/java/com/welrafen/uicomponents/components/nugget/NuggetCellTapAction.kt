/*
 * Binds a nugget to a tap callback, so the no-argument action reports that nugget when invoked.
 */
package com.welrafen.uicomponents.components.nugget

import com.welrafen.uicomponents.models.nugget.NuggetModel

private class NuggetCellTapAction(
    private val onTapGesture: (NuggetModel) -> Unit,
    private val nugget: NuggetModel
) : () -> Unit {
    override fun invoke() {
        onTapGesture(nugget)
    }
}
