/*
 * Declares a callback whose only method takes no arguments and returns nothing.
 */
package com.raltelor.android.activity.saved.listeners

interface ISavedItemUpdateListener {
    fun onUpdated()
}
