/*
 * Four singleton states form a closed set, so a `when` over SummaryStatus can be exhaustive
 * without an else branch.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

sealed class SummaryStatus {
    data object LOAD_IN_PROGRESS : SummaryStatus()
    data object GENERATION_IN_PROGRESS : SummaryStatus()
    data object FINISHED : SummaryStatus()
    data object FAILED : SummaryStatus()
}
