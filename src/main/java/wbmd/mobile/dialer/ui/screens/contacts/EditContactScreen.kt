/*
 * Renders a form for editing a contact's first name, last name, phone number and notes.
 * EditContactScreen subscribes to the view model's state and passes each snapshot to
 * EditScreenContent, while the back and Save actions go back to the view model as events through
 * processEvents. EditScreenContent seeds four local text states from the contact model and then
 * owns them, so typed text lives in the composable rather than in the view model's state. A
 * preview renders the content alone with test data.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.ui.theme.DialerTheme

@Composable
fun EditContactScreen(
    viewModel: EditContactViewModel
) {
    // collectAsState recomposes this screen whenever the view model's state emits, and state.value
    // is read inside the content lambda so each new snapshot reaches EditScreenContent.
    val state = viewModel.state.collectAsState()

    Page(
        title = "Edit Contact",
        onBackDefault = {
            viewModel.processEvents(EditContactEvent.OnBackPressed)
        },
        actions = {
            Text(
                text = "Save",
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable {
                        // Tapping Save hands control to the view model through the same
                        // processEvents entry point that the back action uses.
                        viewModel.processEvents(EditContactEvent.EditContact)
                    },
                style = TextStyle(
                    color = Theme.colors.primary,
                )
            )
        },
        content = {
            EditScreenContent(
                state = state.value
            )
        }
    )
}


@Composable
fun EditScreenContent(
    state: ViewContactState
) {

    // remember has no key here, so these four values are taken from contactItemModel only on first
    // composition. If the model is null, every field starts as "". Later state emissions do not
    // reset them. For example, if firstName is "Ann" and the user types "Anne", only
    // firstNameState changes, and it keeps "Anne" across recompositions.
    val firstNameState = remember { mutableStateOf(state.contactItemModel?.firstName ?: "") }
    val lastNameState = remember { mutableStateOf(state.contactItemModel?.lastName ?: "") }
    val phoneState = remember { mutableStateOf(state.contactItemModel?.phone ?: "") }
    val noteState = remember { mutableStateOf(state.contactItemModel?.note ?: "") }

    // The Column adds 16dp between children, and labels after the first also get 20dp top padding,
    // so a field and the next label sit 36dp apart, while the first label sits only 16dp below the
    // Column's padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "First Name",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )

        // Each field is controlled: it shows the state's value, and onValueChange writes back to
        // that state. Without the assignment, every keystroke would be dropped on the next
        // recomposition.
        wbmd.mobile.dialer.common.InputTextField(
            modifier = Modifier.fillMaxWidth(),
            text = firstNameState.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            ),
            onValueChange = {
                firstNameState.value = it
            }
        )

        Text(
            text = "Last Name",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            ),
            modifier = Modifier.padding(top = 20.dp)
        )

        wbmd.mobile.dialer.common.InputTextField(
            modifier = Modifier.fillMaxWidth(),
            text = lastNameState.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            ),
            onValueChange = {
                lastNameState.value = it
            }
        )

        Text(
            text = "Phone Number",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            ),
            modifier = Modifier.padding(top = 20.dp)
        )

        // KeyboardType.Phone only asks the input method for a phone keypad. The stored value is
        // still whatever text onValueChange delivers.
        wbmd.mobile.dialer.common.InputTextField(
            modifier = Modifier.fillMaxWidth(),
            text = phoneState.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            ),
            onValueChange = {
                phoneState.value = it
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
        )

        Text(
            text = "Notes (optional)",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            ),
            modifier = Modifier.padding(top = 20.dp)
        )

        // The notes field gets a fixed 150dp height, unlike the other fields, which keep their
        // default height.
        wbmd.mobile.dialer.common.InputTextField(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp),
            text = noteState.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            ),
            onValueChange = {
                noteState.value = it
            }
        )

    }

}

/**
 * The preview builds a ViewContactState directly from TestData and calls EditScreenContent with no
 * view model, so the Page title, back action and Save action do not appear.
 */
@PhonePreview
@Composable
fun PreviewEditScreen() {
    DialerTheme {
        EditScreenContent(
            state = ViewContactState(contactItemModel = TestData.testContactItem)
        )
    }
}
