package com.raltelor.android.drugs

import android.content.Context

/**
 * Refreshes the drug manufacturers after sign-in. Written from its callers: the first commit names
 * no manufacturer service, so there is nothing to fetch.
 */
class UpdateManufacturer(private val context: Context) {

    fun getAllManufacturer() {
    }
}
