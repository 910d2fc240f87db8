package com.raltelor.android.cache

import android.net.Uri

/** A saved drug page (a row of the cache store's drug table): its monograph and name. Written from its callers. */
class DrugCache {
    var contentId: Int = 0
    var drugName: String? = null
    var type: Int = 1
    var isSaved: Boolean = false

    /** The saved drugs, kept in the app's cache store. */
    object DrugCaches {
        @JvmField
        val CONTENT_URI: Uri = Uri.parse("content://${CacheProvider.AUTHORITY}/${CacheProvider.DRUG_CACHE}")
    }
}
