/*
 * Three loading phases, each with a predicate that tests equality with its own constant.
 */
package wbmd.mobile.docscribe.ui.summary

enum class SummaryLoadingType {
    GENERATING, LOADING, UPDATING;

    fun isUpdating(): Boolean = this == UPDATING
    fun isGenerating(): Boolean = this == GENERATING
    fun isLoading(): Boolean = this == LOADING
}
