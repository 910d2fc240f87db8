/*
 * Maps each summary status to the state of a widget animation: loading is not started, generating
 * is active, failure is paused and finished is stopped.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import wbmd.mobile.docscribe.ui.widgets.AnimationStatus

val SummaryStatus.toAnimationStatus: AnimationStatus get() = when (this) {
     SummaryStatus.LOAD_IN_PROGRESS -> AnimationStatus.NOT_STARTED
     SummaryStatus.GENERATION_IN_PROGRESS -> AnimationStatus.ACTIVE
     is SummaryStatus.FAILED -> AnimationStatus.PAUSED
     SummaryStatus.FINISHED -> AnimationStatus.STOPPED
}
