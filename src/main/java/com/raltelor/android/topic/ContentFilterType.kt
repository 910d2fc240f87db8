/*
 * Defines the content filters with their display labels and maps each to a comma-separated include
 * string; ALL sends none and is the only filter that enables the daily brief.
 */
package com.raltelor.android.topic

enum class ContentFilterType(val displayName: String) {
    ALL("All"),
    NEWS("News"),
    PERSPECTIVES("Perspectives"),
    CME("CME");

    fun isAllFilterSelected(): Boolean = this == ALL
    
    fun isDailyBriefEnabled(): Boolean = isAllFilterSelected()

    fun getIncludeParameter(): String? {
        return when (this) {
            ALL -> null // No include parameter - show all content
            NEWS -> "clinical summary,conference coverage,news,news alert"
            PERSPECTIVES -> "article,ask the expert,blog,commentary,editorial,expert column,expert interview,letter,perspective,roundtable,thought leader perspective,viewpoint"
            CME -> "CME"
        }
    }

    companion object {
        fun fromIndex(index: Int): ContentFilterType {
            val values = ContentFilterType.values()
            // Out-of-range indexes fall back to ALL, so fromIndex(4) and fromIndex(-1) both return
            // ALL.
            return if (index in values.indices) values[index] else ALL
        }
        
        fun getDisplayNames(): List<String> {
            // Names come in declaration order, so list index i matches fromIndex(i).
            return ContentFilterType.values().map { it.displayName }
        }
    }
}
