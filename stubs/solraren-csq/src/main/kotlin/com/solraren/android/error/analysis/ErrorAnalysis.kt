// Stand-in for the analytics SDK's error analysis (absent): keeps the URL masking patterns.
package com.solraren.android.error.analysis

object ErrorAnalysis {
    var urlMaskingPatterns: List<String> = emptyList()
        private set

    fun setUrlMaskingPatterns(patterns: List<String>) {
        urlMaskingPatterns = patterns.toList()
    }
}
