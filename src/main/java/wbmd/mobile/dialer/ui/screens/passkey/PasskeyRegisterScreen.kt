/*
 * Renders the passkey setup flow: PasskeyRegisterScreen collects the view model's state and sends
 * every user action to processEvents as a PasskeyRegisterEvent. On first composition it asks
 * PasskeyManager whether biometrics are enrolled, and if none are, it shows a dialog that leads to
 * device settings. MainScreenView picks what to draw from state.status: the setup screen, that
 * screen with a loading overlay, an empty contact screen, or the contact list with an add button.
 * A clickHasExecuted flag is owned by the top screen and shared by reference with the children.
 * The setup button sets it to disable itself, and it is reset in the INIT, USER_CANCEL, SUCCESS,
 * SHOW_CONTACT_LIST and FAILURE branches.
 */
package wbmd.mobile.dialer.ui.screens.passkey

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welrafen.registration.passkey.PasskeyFeatureStatus
import com.welrafen.registration.passkey.PasskeyManager
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.BlueButton
import wbmd.mobile.dialer.common.LoadingIndicator
import wbmd.mobile.dialer.extensions.findActivity
import wbmd.mobile.dialer.ui.navigation.DialerDestination
import wbmd.mobile.dialer.ui.screens.contacts.ContactListScreen
import wbmd.mobile.dialer.ui.screens.contacts.EmptyContactScreen
import wbmd.mobile.dialer.ui.theme.DialerTheme

@Composable
fun PasskeyRegisterScreen(
    viewModel: PasskeyRegisterViewModel
) {
    // The context is used to find the activity for passkey and settings events, and it is also
    // handed to the child screens.
    val context = LocalContext.current
    val state = viewModel.state.collectAsState()
    // Remembered per viewModel so the function reference keeps its identity across recompositions,
    // which lets remember(event) below reuse its lambda.
    val event = remember(viewModel) { viewModel::processEvents }

    // Both flags are remembered MutableState objects passed down by reference, so a write in a
    // child screen updates the state read here.
    var showSettingDialog = remember { mutableStateOf(false) }
    // May be null; every step that needs an activity checks for that and does nothing when it is
    // missing.
    val activity = context.findActivity()
    var clickHasExecuted = remember { mutableStateOf(false) }

    // Determine Biometric Functionality
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the check runs once each time the screen enters composition. Only
        // NONE_ENROLLED opens the dialog, and any other feature status sets it to false.
        if (activity != null) {
            showSettingDialog.value = (PasskeyManager(activity)
                .checkFeatureAvailable() == PasskeyFeatureStatus.NONE_ENROLLED
                    )
        }
    }

    // Cached per event instance so Page gets a stable back callback instead of a new lambda on
    // each recomposition.
    val navigationOnClick: () -> Unit = remember(event) {
        { event(PasskeyRegisterEvent.OnBackPressed) }
    }
    Page(
        onBackDefault = navigationOnClick,
        title = "",
    ) {
        // Reading state.value here makes every new status from the flow recompose MainScreenView.
        MainScreenView(
            context = context,
            state = state.value,
            clickHasExecuted = clickHasExecuted,
            event = { event(it) }
        )
    }

    // Drawn after Page so it sits on top of it. All three callbacks hide the dialog, but only OK
    // also raises OpenBiometricSettings, and only when an activity was found.
    if (showSettingDialog.value) {
        BiometricSettingsDialog(
            onDismiss = { showSettingDialog.value = false },
            onOkClick = {
                showSettingDialog.value = false
                activity?.let { event(PasskeyRegisterEvent.OpenBiometricSettings(it)) }
            },
            onCancelClick = { showSettingDialog.value = false }
        )
    }
}

/**
 * Chooses the body for the current status, and it decides when the shared click flag is cleared so
 * the setup button becomes tappable again.
 */
@Composable
fun MainScreenView(
    context: Context,
    state: PasskeyRegisterState,
    clickHasExecuted: MutableState<Boolean>,
    event: (PasskeyRegisterEvent) -> Unit) {

    // clickHasExecuted is cleared by the per-branch resets below, but not while LOADING, so the
    // disabled state set by the button lasts through loading.
    when (state.status) {
        PasskeyStatus.INIT,
        PasskeyStatus.USER_CANCEL -> {
            // Re-enables the button on first show and after the user cancels the passkey prompt.
            clickHasExecuted.value = false
            PasskeyScreen(
                context = context,
                clickHasExecuted = clickHasExecuted,
                event = event
            )
        }

        // Keeps the setup screen visible under a centered indicator. The flag is not reset here,
        // so the button stays disabled while the request runs.
        PasskeyStatus.LOADING -> {
            PasskeyScreen(
                context = context,
                clickHasExecuted = clickHasExecuted,
                event = event
            )
            // TODO:: Check if required to be aligned
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingIndicator()
            }
        }

        // After a successful setup, the empty contact screen gets the same flag and event sink as
        // the setup screen.
        PasskeyStatus.SUCCESS -> {
            clickHasExecuted.value = false
            EmptyContactScreen(
                context = context,
                clickHasExecuted = clickHasExecuted,
                event = event
            )
        }

        // The contact list fills the screen, and a full-size Box overlays it to pin the add button
        // to the bottom-end corner.
        PasskeyStatus.SHOW_CONTACT_LIST -> {
            clickHasExecuted.value = false
            ContactListScreen(event = event)

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomEnd
            ) {
                val containerColor = Theme.colors.primary
                // Remembered per event so the button's onClick stays the same object across
                // recompositions.
                val addContact: () -> Unit = remember(event) {
                    {
                        event(PasskeyRegisterEvent.AddContact(DialerDestination.AddContactScreen))
                    }
                }
                FloatingActionButton(
                    onClick = addContact,
                    modifier = Modifier
                        .padding(16.dp)
                        .size(56.dp),
                    containerColor = containerColor
                ) {
                    Icon(
                        painter = painterResource(R.drawable.icon_add),
                        contentDescription = "Add Contact"
                    )
                }
            }
        }

        // Clearing the flag after a failure lets the user tap the setup button again to retry.
        PasskeyStatus.FAILURE -> {
            clickHasExecuted.value = false
            PasskeyScreen(
                context = context,
                clickHasExecuted = clickHasExecuted,
                event = event
            )
        }

        else -> {
            // Any other status draws the setup screen without touching the flag, so the button
            // keeps whatever enabled state it already has.
            PasskeyScreen(
                context = context,
                clickHasExecuted = clickHasExecuted,
                event = event
            )
        }
    }
}

/**
 * Setup layout: explanatory content above a bottom-pinned button that starts the passkey request
 * and disables itself after one tap.
 */
@Composable
private fun PasskeyScreen(
    context: Context,
    clickHasExecuted: MutableState<Boolean>,
    event: (PasskeyRegisterEvent) -> Unit
) {

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp)
    ) {
        // The content is constrained between the parent's top and the button's top, and the button
        // is pinned to the parent's bottom, so the text never runs under the button.
        val (passkeyContentRef, buttonRef) = createRefs()

        PasskeyScreenContent(
            modifier = Modifier.constrainAs(passkeyContentRef) {
                top.linkTo(parent.top)
                bottom.linkTo(buttonRef.top)
            }
        )

        BlueButton(
            modifier = Modifier
                .constrainAs(buttonRef) {
                    bottom.linkTo(parent.bottom)
                },
            titleIdRes = R.string.dialer_setup_passkey,
            isEnable = !clickHasExecuted.value,
        ) {
            // The flag is set before SetupPasskey is raised, so the button is drawn disabled on
            // the next recomposition and a repeated tap does not send a second request.
            clickHasExecuted.value = true
            // The activity is looked up from the context on each tap and carried inside the
            // SetupPasskey event.
            context.findActivity()?.let { event(PasskeyRegisterEvent.SetupPasskey(it)) }
        }
    }
}

/**
 * Static heading, explanation and icon. It takes the caller's modifier so the caller can place it
 * with constraints.
 */
@Composable
fun PasskeyScreenContent(modifier: Modifier) {
    Column(modifier = modifier.fillMaxHeight()) {
        Text(
            text = "Set up Passkey",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp,
            ),
        )



        Text(
            text = "For patient data security, Contacts requires a passkey. Please create a passkey when prompted.",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
            ),
        )

        // Tint Unspecified draws the drawable in its own colors instead of the current content
        // color.
        Icon(
            painter = painterResource(R.drawable.icon_hippa),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 60.dp)
                .align(Alignment.CenterHorizontally),
            tint = Color.Unspecified,
        )
    }
}

/**
 * Stateless dialog whose visibility is owned by the caller. A tap outside calls onDismiss, and the
 * two buttons use transparent text-button colors.
 */
@Composable
fun BiometricSettingsDialog(
    onDismiss: () -> Unit,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onOkClick() },
                modifier = Modifier.wrapContentSize().padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) { Text("Settings") }
        },
        dismissButton = {
            Button(
                onClick = { onCancelClick() },
                modifier = Modifier.wrapContentSize().padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) { Text("Cancel") }
        },
        title = { Text("Biometric Not Set Up") },
        text = { Text("Please set up biometric authentication in device settings.") },
        shape = Theme.shapes.large,
    )
}

/**
 * Preview of the setup screen alone, using a local click flag and an event sink that ignores every
 * event.
 */
@PhonePreview
@Composable
fun PreviewPasskeyScreen() {
    DialerTheme {
        Page(
            onBackDefault = {}
        ) {
            PasskeyScreen(
                context = Activity(),
                clickHasExecuted = remember { mutableStateOf(false) },
                event = {}
            )
        }
    }
}
