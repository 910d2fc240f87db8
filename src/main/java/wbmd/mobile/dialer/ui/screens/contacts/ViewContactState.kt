/*
 * Screen state: a loading flag plus the contact, null until set.
 */
package wbmd.mobile.dialer.ui.screens.contacts

data class ViewContactState(
    val loading: Boolean = false, val contactItemModel: ContactItemModel? = null
)
