/*
 * The single callback a host receives when a floating drug action item is clicked.
 */
package com.raltelor.android.drugs.floatingAction

interface FloatingActionFragmentListener {
    fun onDrugItemClicked(drugActionItem: DrugAction)
}
