/*
 * Callbacks for drug action item clicks, state changes and user closes.
 */
package com.raltelor.android.drugs.floatingAction

interface DrugActionToolListener {
    fun onDrugItemClicked(drugActionItem: DrugAction)
    fun onStateChanged(state: DrugActionState)
    fun onUserActionClose()
}
