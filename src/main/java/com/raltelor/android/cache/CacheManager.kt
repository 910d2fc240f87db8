package com.raltelor.android.cache

import android.content.Context

/**
 * The app's store of saved and cached content. Written from its compiled callers (sign-in): the
 * first commit holds neither the store's database nor its tables' code, so there is no saved
 * content to carry over after a database upgrade.
 */
class CacheManager(private val context: Context) {

    /** Brings saved content over to an upgraded database. */
    fun updateSavedAfterUpgrade() {
    }
}
