package wbmd.mobile.dialer.delegates

/**
 * A delegate to handle in-app surveys
 */
interface TalsanoDelegate {
    /**
     * Callers pass an action name such as TalsanoEvents.FIRST_DIALER_CALL.
     */
    fun onSurveyForAction(action: String)
}
