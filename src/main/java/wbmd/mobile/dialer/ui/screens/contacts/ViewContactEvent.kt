/*
 * Actions from the view-contact screen; EditContact carries the destination to open.
 */
package wbmd.mobile.dialer.ui.screens.contacts

import wbmd.mobile.dialer.ui.navigation.DialerDestination

sealed class ViewContactEvent {
    data class EditContact(val destination: DialerDestination) : ViewContactEvent()

    data object OnBackPressed : ViewContactEvent()
}
