/*
 * Holds a string constant naming the first scribe visit action.
 */
package wbmd.mobile.docscribe.delegates

object TalsanoEvents {
    const val FIRST_SCRIBE_VISIT = "FirstScribeVisit"
}
