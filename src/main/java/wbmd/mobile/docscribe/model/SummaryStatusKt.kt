@file:JvmName("SummaryStatusKt")

package wbmd.mobile.docscribe.model

/**
 * Only SUMMARIZED maps to ExpiredSummary. Both other statuses give ExpiredTranscript.
 */
val SummaryStatus.toAlertType: Alert.Home get() = if (isSummarized) Alert.Home.ExpiredSummary else Alert.Home.ExpiredTranscript
val SummaryStatus.isSummarized get() = this == SummaryStatus.SUMMARIZED
val SummaryStatus.isSummarizing get() = this == SummaryStatus.SUMMARIZING
val SummaryStatus.isNotSummarized get() = this == SummaryStatus.NOT_SUMMARIZED
