/*
 * The three stages of summarization, decoded from ids 1 to 3 by SummaryStatusDeserializer.
 */
package wbmd.mobile.docscribe.model

enum class SummaryStatus {
    NOT_SUMMARIZED,
    SUMMARIZING,
    SUMMARIZED
}
