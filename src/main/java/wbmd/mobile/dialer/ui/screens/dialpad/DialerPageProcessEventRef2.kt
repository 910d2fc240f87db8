package wbmd.mobile.dialer.ui.screens.dialpad

import wbmd.mobile.dialer.ui.base.ViewEvent

// Forwards view events to the view model's processEvent
internal class DialerPageProcessEventRef2(
    private val receiver: DialPadViewModel,
) : (ViewEvent) -> Unit {
    /**
     * Same forwarding as DialerPageProcessEventRef1, but a separate class instance.
     */
    override fun invoke(event: ViewEvent) {
        receiver.processEvent(event)
    }
}
