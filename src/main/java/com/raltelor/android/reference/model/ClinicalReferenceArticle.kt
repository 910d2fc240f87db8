package com.raltelor.android.reference.model

import android.net.Uri
import com.raltelor.android.cache.CacheProvider
import java.io.Serializable

/**
 * A clinical reference article (a condition, type 0, or a procedure, type 1) as its callers read
 * it, written from its callers: only the members they use. It travels in a Bundle as a
 * Serializable ("clinicalRefArticle", "article").
 */
class ClinicalReferenceArticle : Serializable {
    var articleId: Int = 0
    var title: String? = null
    var type: Int = 0
    var uniqueId: Int = 0
    var isSaved: Boolean = false

    /** The article's parsed content, once its screen has loaded it (not carried in a Bundle). */
    @Transient
    var content: ClinicalReferenceContent? = null

    /** The saved articles (uniqueId, title, articleId, type, isSaved), kept in the app's cache store. */
    object ClinicalReferenceArticles {
        @JvmField
        val CONTENT_URI: Uri = Uri.parse("content://${CacheProvider.AUTHORITY}/${CacheProvider.CLINICAL_REFERENCE_CACHE}")
    }
}
