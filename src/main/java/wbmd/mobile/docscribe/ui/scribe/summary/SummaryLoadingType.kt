/*
 * Names three summary loading phases, with one predicate per constant for checking the phase.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

enum class SummaryLoadingType {
    GENERATING,
    LOADING,
    UPDATING;

    fun isUpdating() = this == UPDATING
    fun isGenerating() = this == GENERATING
    fun isLoading() = this == LOADING
}
