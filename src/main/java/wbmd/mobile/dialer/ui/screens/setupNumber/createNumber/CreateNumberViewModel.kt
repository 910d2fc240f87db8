/*
 * View model for the create-number screen. It reuses the base logic with a default state and this
 * screen's path, and only adds an analytics event before confirming.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import wbmd.mobile.dialer.delegates.AnalyticsDelegate
import wbmd.mobile.dialer.delegates.AnalyticsEvent
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.ui.navigation.Path

class CreateNumberViewModel(
    dialerPrefs: DialerPrefs,
    private val analyticsDelegate: AnalyticsDelegate?,
) : BaseNumberViewModel(
    dialerPrefs,
    CreateNumberState(),
    Path.CreateNumberScreen,
) {

  override fun navigateToConfirmation() {
    // Only a first-time setup sends the event. A null delegate skips it.
    if (state.value.isFirstTimeAddingNumber) {
      analyticsDelegate?.send(AnalyticsEvent.DIALER_SETUP)
    }

    super.navigateToConfirmation()
  }
}
