/*
 * Shows one contact from a view model and lets the user change its phone number and note before
 * passing them on to an edit destination. ViewContactScreen collects the view model's state and
 * keeps the editable phone and note in local MutableState holders. It passes those holders down to
 * ViewContactContent, whose input fields write into them. Back presses and the Edit action go back
 * to the view model as ViewContactEvent values through processEvents.
 */
package wbmd.mobile.dialer.ui.screens.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.InputTextField
import wbmd.mobile.dialer.ui.navigation.DialerDestination

/**
 * Wraps the content in a Page whose back handler and Edit action both report to the view model
 * instead of navigating directly.
 */
@Composable
fun ViewContactScreen(
    viewModel: ViewContactViewModel
) {
    // Recomposes whenever the view model's state flow emits, so the name and the Edit destination
    // always read the latest contactItemModel.
    val state by viewModel.state.collectAsState()
    // remember has no key, so this value is taken only on first composition. If contactItemModel
    // is null then, the field starts as "" and later emissions do not refill it, though user edits
    // are kept across recompositions.
    val phoneNumber = remember { mutableStateOf(state.contactItemModel?.phone ?: "") }
    val note = remember { mutableStateOf(state.contactItemModel?.note ?: "") }

    Page(
        onBackDefault = {
            viewModel.processEvents(ViewContactEvent.OnBackPressed)
        },
        actions = {
            Text(text = "Edit",
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable {
                        // Mixes two sources: the first and last names come from the view model
                        // state, while the phone and note come from the local holders, so any
                        // unsaved edits are carried into the edit screen.
                        val destination = DialerDestination.EditContactScreen(
                            firstName = state.contactItemModel?.firstName,
                            phone = phoneNumber.value,
                            lastName = state.contactItemModel?.lastName,
                            note = note.value,
                        )
                        // The destination is built here, and the view model decides what to do
                        // with it.
                        viewModel.processEvents(ViewContactEvent.EditContact(destination))
                    },
                style = TextStyle(color = Theme.colors.primary)
            )
        }
    ) {
        ViewContactContent(state, phoneNumber, note)
    }
}

/**
 * Stateless apart from the two hoisted holders, so the caller owns the edited phone and note and
 * can read them back.
 */
@Composable
fun ViewContactContent(
    state: ViewContactState,
    phoneNumber: MutableState<String>,
    note: MutableState<String>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each missing name part becomes "", so firstName "Ann" with a null lastName renders "Ann
        // " with a trailing space, and a null model renders a single space.
        Text(
            text = "${state.contactItemModel?.firstName ?: ""} ${state.contactItemModel?.lastName ?: ""}",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            )
        )
        // Color.Unspecified leaves the drawable's own colors untinted.
        Icon(
            painter = painterResource(R.drawable.icon_view_contact),
            modifier = Modifier.align(Alignment.CenterHorizontally), contentDescription = "",
            tint = Color.Unspecified
        )
        // The explicit color argument overrides the color inside style, so Theme.colors.secondary
        // is not used for this label.
        Text(
            "Call Patient",
            color = Color(0xFF1E88E5),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        )
        Text(
            "Contact Details",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        )
        Text(
            "Phone Number",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
        // Controlled field: it shows phoneNumber.value and each keystroke is written back through
        // onValueChange, so dropping that write would freeze the text.
        InputTextField(
            modifier = Modifier
                .fillMaxWidth(),
            text = phoneNumber.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            onValueChange = {
                phoneNumber.value = it
            }
        )
        Text(
            "Notes (optional)",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
        // Same controlled pattern as the phone field, but with a fixed 150 dp height and the
        // default keyboard.
        InputTextField(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp),
            text = note.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            ),
            onValueChange = {
                note.value = it
            }
        )
    }
}

@PhonePreview
@Composable
fun PreviewViewContact() {
}
