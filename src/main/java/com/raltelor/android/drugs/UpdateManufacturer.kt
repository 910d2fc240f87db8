package com.raltelor.android.drugs

import android.content.Context

/**
 * Refreshes the drug manufacturers list after sign-in. Where that list comes from is not part of
 * the sources, so there is nothing to refresh: the call completes at once.
 */
class UpdateManufacturer(private val context: Context) {
    fun getAllManufacturer() {
    }
}
