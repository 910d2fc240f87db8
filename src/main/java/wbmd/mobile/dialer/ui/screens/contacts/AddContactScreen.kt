/*
 * Builds the new-contact form: a page with a back action, a Save action and four labelled text
 * inputs for first name, last name, phone number and notes. AddContactScreen hands user intents to
 * AddContactViewModel as AddContactEvent values through processEvents, while AddScreenContent owns
 * the typed text in its own remembered state. Each keystroke flows from InputTextField's callback
 * into that state, and the state change recomposes the field with the new text. A preview renders
 * the form alone inside DialerTheme.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.common.InputTextField
import wbmd.mobile.dialer.ui.theme.DialerTheme

/**
 * Connects the page chrome to the view model; it draws no form fields itself and only forwards the
 * back and save gestures as events.
 */
@Composable
fun AddContactScreen(
    viewModel: AddContactViewModel,
) {
    // Page supplies the title bar, the back handling through onBackDefault and an actions slot,
    // and puts the trailing lambda below them as the body.
    Page(
        title = "New Contact",
        onBackDefault = {
            viewModel.processEvents(AddContactEvent.OnBackPressed)
        },
        actions = {
            Text(
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable {
                        // Tapping the Save label sends only the SaveContact event, with no field
                        // values attached to it.
                        viewModel.processEvents(AddContactEvent.SaveContact)
                    },
                text = "Save",
                style = TextStyle(
                    color = Theme.colors.primary
                )
            )
        }
    ) {
        // Called with no arguments, so the form's text stays inside AddScreenContent.
        AddScreenContent()
    }
}

/**
 * Each field follows the same pattern: a bold 14sp label, then an InputTextField whose text is
 * read from a state holder and written back in its change callback.
 */
@Composable
fun AddScreenContent() {

    // remember keeps these holders across recompositions only while this composable stays in the
    // composition; all four start as empty strings.
    val firstName = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }

    // spacedBy puts 16dp between children, so a label that adds 20dp of top padding ends up 36dp
    // below the field above it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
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
        InputTextField(
            modifier = Modifier
                .fillMaxWidth(),
            text = firstName.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            )
        ) {
            // Writing the new text back here is what makes the field show the typed character,
            // because the field always shows firstName.value.
            firstName.value = it
        }

        // The first label has no top padding, so it sits just 16dp below the column's top edge.
        Text(
            modifier = Modifier
                .padding(top = 20.dp),
            text = "Last Name",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
        InputTextField(
            modifier = Modifier
                .fillMaxWidth(),
            text = lastName.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            )
        ) {
            lastName.value = it
        }

        Text(
            modifier = Modifier
                .padding(top = 20.dp),
            text = "Phone Number",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
        // KeyboardType.Phone only requests a phone-style keyboard and does not restrict which
        // characters end up in phone.value.
        InputTextField(
            modifier = Modifier
                .fillMaxWidth(),
            text = phone.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone
            )
        ) {
            phone.value = it
        }

        Text(
            modifier = Modifier
                .padding(top = 20.dp),
            text = "Notes (optional)",
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
        // The fixed 150dp height gives the notes field more room than the other three fields,
        // which keep their default height.
        InputTextField(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp),
            text = notes.value,
            textStyle = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp
            )
        ) {
            notes.value = it
        }
    }
}

/**
 * Renders only the form content, without Page or a view model, so the preview needs no event
 * handling.
 */
@PhonePreview
@Composable
fun PreviewAddScreenContent() {
    DialerTheme {
        AddScreenContent()
    }
}
