package wbmd.mobile.dialer.delegates

object TalsanoEvents {
    /**
     * Action name passed to TalsanoDelegate.onSurveyForAction.
     */
    const val FIRST_DIALER_CALL = "FirstDialerCall"
}
