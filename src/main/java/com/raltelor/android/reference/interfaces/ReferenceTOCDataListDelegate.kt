/*
 * Callbacks a table-of-contents list sends for section, header and AI-card taps.
 */
package com.raltelor.android.reference.interfaces

interface ReferenceTOCDataListDelegate {
    fun onReferenceSectionClicked(position: Int)
    fun onTocHeaderClicked()
    fun onAICardClicked(query: String, index: Int?)
}
