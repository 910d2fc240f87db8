package wbmd.mobile.dialer.ui.screens.contacts

import androidx.compose.runtime.Composable

// Edit screen filled with sample contact data
internal val editContactContent: @Composable () -> Unit = {
    EditScreenContent(
        ViewContactState(contactItemModel = ContactItemModel("A", "Jordan", "Avery", "123456789", ""))
    )
}
