/*
 * Receives the result of parsing an article file: the content on success, or a message to show on
 * failure.
 */
package com.raltelor.android.reference.interfaces

import com.raltelor.android.reference.model.ClinicalReferenceContent

/** Callbacks of [com.raltelor.android.reference.task.ParseClinicalReferenceArticleXMLTask]. */
interface ContentLoaderCallback {
    fun handleContentloaded(content: ClinicalReferenceContent)
    fun handleContentLoadingError(message: String)
}
