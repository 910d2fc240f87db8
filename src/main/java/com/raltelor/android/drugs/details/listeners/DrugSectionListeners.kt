/*
 * Callbacks for selecting a formulary by id, a section by id, or pricing and savings.
 */
package com.raltelor.android.drugs.details.listeners

interface DrugSectionListeners {
    fun onFormularySelected(id: Int)
    fun onSectionSelected(selId: Int)
    fun onPricingSavingsSelected()
}
