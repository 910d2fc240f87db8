package com.raltelor.android.reference.viewmodels

import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.raltelor.android.contentviewer.ContentUtils
import com.raltelor.android.reference.model.ClinicalReferenceArticle

/**
 * The state of a clinical reference article's screen: the article (with its content once loaded) and
 * the AI search prompts of its card. Written from its callers.
 */
class ClinicalReferenceArticleViewModel : ViewModel() {
    var crArticle: ClinicalReferenceArticle? = null
    var conditionInitialPrompts: List<String> = emptyList()

    /** Sets a header text to the size of the reader's text-size setting. */
    fun changeHeaderTextSize(view: TextView, textSizeIndex: Int) {
        view.textSize = ContentUtils.getTextFontSize(textSizeIndex)
    }
}
