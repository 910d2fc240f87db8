/*
 * Contract for triggering a survey tied to a named action string.
 */
package wbmd.mobile.docscribe.delegates

interface TalsanoDelegate {
    fun onSurveyForAction(action: String)
}
