/*
 * Lets the host replace the floating button's items or show and hide it.
 */
package com.raltelor.android.drugs.floatingAction

interface FloatingObserverActions {
    fun setItems(items: List<DrugAction>)
    fun setVisibility(isVisible: Boolean)
}
