package com.raltelor.android.reference.model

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

    /** The article's parsed content, once its screen has loaded it (not carried in a Bundle). */
    @Transient
    var content: ClinicalReferenceContent? = null
}
