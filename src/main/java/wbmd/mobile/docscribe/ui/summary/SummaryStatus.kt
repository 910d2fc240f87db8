/*
 * Four summary states as singleton data objects, so a when over them can cover every case.
 */
package wbmd.mobile.docscribe.ui.summary

sealed class SummaryStatus {
    data object LOAD_IN_PROGRESS : SummaryStatus()
    data object GENERATION_IN_PROGRESS : SummaryStatus()
    data object FINISHED : SummaryStatus()
    data object FAILED : SummaryStatus()
}
