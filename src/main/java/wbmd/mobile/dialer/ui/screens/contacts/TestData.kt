package wbmd.mobile.dialer.ui.screens.contacts

/**
 * Sample data for the contact screen previews.
 */
object TestData {
    val testContactItem = ContactItemModel("A", "Jordan", "Avery", "123456789", "")
}
