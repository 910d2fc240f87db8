package wbmd.mobile.dialer.ui.screens.dialpad

import wbmd.mobile.dialer.ui.base.ViewEvent

// Forwards view events to the view model's processEvent
internal class DialerPageProcessEventRef1(
    private val receiver: DialPadViewModel,
) : (ViewEvent) -> Unit {
    /**
     * Passes every event straight through, with no filtering or reordering.
     */
    override fun invoke(event: ViewEvent) {
        receiver.processEvent(event)
    }
}
