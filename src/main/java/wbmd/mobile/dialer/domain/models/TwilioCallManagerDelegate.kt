/*
 * Callback pair for call state changes, with an optional exception, and elapsed-time text.
 */
package wbmd.mobile.dialer.domain.models

interface TwilioCallManagerDelegate {
    fun callingState(state: CallStates, error: Exception? = null)

    fun timeElapsed(time: String)
}
