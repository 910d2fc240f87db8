package com.raltelor.android.activity.calc.model

import android.net.Uri
import com.raltelor.android.cache.CacheProvider
import java.io.Serializable

/** A calculator as the lists and links name it: its title and the calculator's identifier. Written from its callers. */
class CalcArticle : Serializable {
    var title: String? = null
    var calcId: String? = null
    var type: Int = 0
    var isSaved: Boolean = false

    /** The saved calculators (title, calcId, type, isSaved), kept in the app's cache store. */
    object CalcArticles {
        @JvmField
        val CONTENT_URI: Uri = Uri.parse("content://${CacheProvider.AUTHORITY}/${CacheProvider.CALC_CACHE}")
    }
}
