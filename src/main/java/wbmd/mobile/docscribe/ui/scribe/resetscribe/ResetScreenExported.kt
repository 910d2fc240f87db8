/*
 * Renders the reset-code screen and turns each user action into a ResetEvents call on
 * ResetViewModel. Both composables collect the same state flow. The outer one owns the typed code
 * in a remembered MutableState and passes it down, so the text survives recompositions and the
 * spinner phase. The view model's status decides the result: content swaps the field for a spinner
 * while LOADING, and the outer effect hands over to openScribe on OPEN_SCRIBE.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import wbmd.mobile.docscribe.ui.commons.AppName

/** Length of the reset code the host sends. */
private const val RESET_CODE_LENGTH = 6

/**
 * The host's "reset Scribe" screen: enter the code that was sent, or ask for a new one. A full code
 * moves the view model to LOADING and then OPEN_SCRIBE, which hands over to [openScribe].
 */
@Composable
fun ResetScreenExported(
    viewModel: ResetViewModel,
    onCancelClick: () -> Unit,
    openScribe: () -> Unit,
) {
    val state by viewModel.state.collectAsState()
    val otp = remember { mutableStateOf("") }
    // Keyed on status, so openScribe runs once per change of status into OPEN_SCRIBE, not on every
    // recomposition.
    LaunchedEffect(state.status) {
        if (state.status == ResetScribeState.OPEN_SCRIBE) openScribe()
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppName(Modifier)
        ResetScreenContent(viewModel, Modifier.padding(top = 24.dp), otp)
        Button(
            onClick = ResendCodeAction(viewModel),
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 16.dp),
            colors = ButtonDefaults.textButtonColors(Color.Transparent),
        ) {
            Text(text = "Resend Code")
        }
        // The view model hears Cancel before the host's onCancelClick runs.
        TextButton(onClick = {
            viewModel.processEvents(ResetEvents.Cancel)
            onCancelClick()
        }) {
            Text(text = "Cancel")
        }
    }
}

/** The code field; a complete code counts as matched. Shows progress while Scribe is reset. */
@Composable
fun ResetScreenContent(viewModel: ResetViewModel, modifier: Modifier, otp: MutableState<String>) {
    val state by viewModel.state.collectAsState()
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // While loading, the field leaves the tree, but the typed code stays in otp and reappears
        // if status moves back.
        if (state.status == ResetScribeState.LOADING) {
            CircularProgressIndicator()
        } else {
            // Non-digits are dropped and the code is capped at RESET_CODE_LENGTH; for example,
            // pasting "ab12 3456789" stores "123456".
            OutlinedTextField(
                value = otp.value,
                onValueChange = { value ->
                    otp.value = value.filter { it.isDigit() }.take(RESET_CODE_LENGTH)
                    if (otp.value.length == RESET_CODE_LENGTH) {
                        // Fires on every change that leaves six digits. For example, typing a
                        // seventh digit is cut off but sends CodeMatched again.
                        viewModel.processEvents(ResetEvents.CodeMatched)
                    }
                },
                label = { Text("Code") },
                singleLine = true,
            )
        }
    }
}
