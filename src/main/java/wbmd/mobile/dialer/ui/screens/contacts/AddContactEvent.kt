/*
 * Closed set of user actions that the add-contact screen sends to its view model.
 */
package wbmd.mobile.dialer.ui.screens.contacts

sealed class AddContactEvent {
    data object OnBackPressed: AddContactEvent()
    data object SaveContact: AddContactEvent()
}
