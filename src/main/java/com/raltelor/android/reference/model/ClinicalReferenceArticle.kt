package com.raltelor.android.reference.model

/**
 * A clinical reference article (a condition) as its callers read it, written from its callers:
 * only the members they use.
 */
class ClinicalReferenceArticle {
    var articleId: String? = null
    var title: String? = null
}
