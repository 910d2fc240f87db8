/*
 * Shows a contacts screen with a search field above a scrolling list of contact rows. Tapping a
 * row copies that contact's fields into a view-contact navigation destination and passes it to the
 * caller's event callback. ContactListScreen lays out the search field and hands the callback to
 * ContactList. ContactList builds a fixed list of four entries and draws each one with
 * ContactItem. The search field's done action only hides the soft keyboard. A preview draws the
 * screen inside the dialer theme with a callback that ignores every event.
 */
package wbmd.mobile.dialer.ui.screens.contacts

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.SearchTextField
import wbmd.mobile.dialer.ui.navigation.DialerDestination
import wbmd.mobile.dialer.ui.screens.passkey.PasskeyRegisterEvent
import wbmd.mobile.dialer.ui.theme.DialerTheme

@Composable
fun ContactListScreen(event : (PasskeyRegisterEvent) -> Unit) {
    // The controller can be null when no soft keyboard controller is available; the safe call in
    // onDone then skips hiding.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
    ) {

        SearchTextField(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
            value = "",
            onValueChange = {

            },
            placeHolder = { },
            trailingIcon = { },
            leadingIcon = {},
            onDone = { keyboardController?.hide() }
        )
        // The list takes the space below the search field, and the callback is passed through
        // unchanged.
        ContactList(event = event)
    }

}

@Composable
fun ContactList(event : (PasskeyRegisterEvent) -> Unit) {
        // An entry with a non-empty label starts a letter group, and the next entry with an empty
        // label continues it. That second row shows no letter, and its icon is indented further
        // (see ContactItem).
        val dummyContacts = listOf(
            ContactItemModel("A", "Allen", "Hernandez", "(310) 555-5555", ""),
            ContactItemModel("", "Allen", "Hernandez", "(310) 555-5555", ""),
            ContactItemModel("B", "Bob", "Johnson", "(310) 555-5555", ""),
            ContactItemModel("", "Bob", "Johnson", "(310) 555-5555", ""),
        )

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
        ) {
            // Items receives only a count, so data is an index into dummyContacts. The click
            // handler gets the model back and copies every field into the ViewContactScreen
            // destination.
            items(dummyContacts.size) { data ->
                ContactItem(item = dummyContacts[data], onItemClick = { selected ->
                    event(
                        PasskeyRegisterEvent.ViewContact(
                            destination = DialerDestination.ViewContactScreen(
                                label = selected.label,
                                firstName = selected.firstName,
                                lastName = selected.lastName,
                                phone = selected.phone,
                                note = selected.note,
                            )
                        )
                    )
                })
            }
        }
}

@Composable
fun ContactItem(item: ContactItemModel, onItemClick: (ContactItemModel) -> Unit) {
    // Because clickable comes after the padding, the 16dp vertical padding lies outside the
    // tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .clickable { onItemClick(item) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null label is shown as empty text, which leaves the letter slot blank.
        Text(
            text = item.label ?: "",
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp
            )
        )
        // The start padding makes up for the missing letter, so rows without a label push the icon
        // further right. For example, the "A" row gets 18dp, while the following row with an empty
        // label gets 32dp.
        Icon(
            painter = painterResource(id = R.drawable.icon_contacts),
            modifier = Modifier.padding(
                end = 16.dp,
                start = if ((item.label ?: "").isNotEmpty()) 18.dp else 32.dp
            ),
            contentDescription = "Contact Icon",
            tint = Color(AndroidColor.parseColor("#49454F"))
        )
        Column {
            Text(
                text = item.phone ?: "",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp
                )
            )
            Text(
                text = item.firstName + ' ' + item.lastName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp
                )
            )
        }
    }
}

@PhonePreview
@Composable
fun PreviewContactListScreen() {
    DialerTheme {
        // The trailing lambda is the event callback, so taps in the preview have no effect.
        ContactListScreen {}
    }
}
