/*
 * User actions the edit-contact screen passes to its view model's processEvents.
 */
package wbmd.mobile.dialer.ui.screens.contacts

sealed class EditContactEvent {
    data object OnBackPressed : EditContactEvent()
    data object EditContact : EditContactEvent()
}
