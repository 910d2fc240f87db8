/*
 * Picks the home screen flow from the saved numbers: NO_NUMBER for an empty list, otherwise
 * Dialer.
 */
@file:JvmName("DialerPrefsKt")

package wbmd.mobile.dialer.domain.data

import wbmd.mobile.dialer.ui.screens.home.HomeStateFlow

fun DialerPrefs.toCurrentFlow(): HomeStateFlow {
    return if (officeNumbers.isEmpty()) {
        HomeStateFlow.NO_NUMBER
    } else {
        HomeStateFlow.Dialer
    }
}
