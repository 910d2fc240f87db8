/*
 * Renders the passkey registration page and passes its user actions to PasskeyRegisterViewModel as
 * events. PasskeyRegisterScreen collects the view model state, wraps the body in a ScribePage
 * through PasskeyScreenSelector, and adds a cancel confirmation and a biometric settings dialog.
 * PasskeyScreenView chooses what to draw from the status: the setup page, the page with a loading
 * indicator, or an error view. On success it reports the microphone grant, the saved
 * permissionsDone flag and the download state back to the view model. A shared clickHasExecuted
 * flag disables the setup button after a tap and is cleared whenever the status is INIT,
 * USER_CANCEL, SUCCESS or FAILURE.
 */
package wbmd.mobile.docscribe.ui.passkey

import android.Manifest
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.welrafen.registration.passkey.PasskeyFeatureStatus
import com.welrafen.registration.passkey.PasskeyManager
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.NavigationIcon
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.AppName
import wbmd.mobile.docscribe.ui.commons.BlueButton
import wbmd.mobile.docscribe.ui.commons.CancelDialog
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.scribe.download.helper.DownloadHelper
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView
import wbmd.mobile.docscribe.ui.scribe.error.PositivePositiveButtons
import wbmd.mobile.docscribe.utils.findActivity

/**
 * Entry composable that holds the dialog flags and the button lock, so they outlive changes of
 * status inside PasskeyScreenView.
 */
@Composable
fun PasskeyRegisterScreen(
    viewModel: PasskeyRegisterViewModel,
    actionsState: MutableState<(@Composable RowScope.() -> Unit)?>? = null,
    scribePrefs: ScribePrefs
) {
    val context = LocalContext.current
    // Keyed on the view model, so the same bound reference is passed down on every recomposition
    // until the view model instance changes.
    val event = remember(viewModel) { viewModel::processEvents }
    val uiState = viewModel.state.collectAsState()
    // Set by the enrollment check below and cleared again when the biometric dialog is dismissed
    // or confirmed.
    val showSettingDialog = remember { mutableStateOf(false) }
    val activity = context.findActivity()
    val showCancelDialog = remember { mutableStateOf(false) }
    // True from the moment the setup button is tapped until a status branch in PasskeyScreenView
    // clears it, which keeps repeated taps from sending SetupPasskey twice.
    val clickHasExecuted = remember { mutableStateOf(false) }
    // Dismissing the dialog or tapping its cancel button only hides it. OK sends Cancel to the
    // view model and leaves the flag as it is.
    if (showCancelDialog.value) {
        CancelDialog(onDismiss = {
            showCancelDialog.value = false
        }, onCancelClick = {
            showCancelDialog.value = false
        }, onOkClick = {
            event(PasskeyRegisterEvents.Cancel)
        })
    }
    // Keyed on Unit, so the check runs once each time this screen enters composition. With no
    // activity it does nothing, and showSettingDialog stays false.
    LaunchedEffect(Unit, block = {
        activity?.let {
            // The dialog is shown only when the device reports NONE_ENROLLED. Every other feature
            // status leaves it hidden.
            showSettingDialog.value =
                PasskeyManager(it).checkFeatureAvailable() == PasskeyFeatureStatus.NONE_ENROLLED
        }
    })
    PasskeyScreenSelector(actionsState, onShowCancelDialog = {
        showCancelDialog.value = it
    }, event = event) {
        // uiState.value is read inside this lambda, so each new state recomposes the page body.
        PasskeyScreenView(context = context, uiState.value, scribePrefs, clickHasExecuted, event)
    }
    // The dialog is skipped entirely when no activity is found, because OpenBiometricSettings
    // needs one.
    activity?.let {
        // Two sources can open the dialog. Dismissing it clears only the local flag, so while the
        // status stays BIOMETRIC_SETTINGS the dialog keeps showing until the view model moves on.
        if (showSettingDialog.value || uiState.value.status == PasskeyStatus.BIOMETRIC_SETTINGS) {
            BiometricSettingsDialog(onDismiss = {
                showSettingDialog.value = false
            }, onOkClick = {
                showSettingDialog.value = false
                event(PasskeyRegisterEvents.OpenBiometricSettings(activity))
            }, onCancelClick = {
                event(PasskeyRegisterEvents.Cancel)
            })
        }
    }
}

/**
 * Puts the content into a ScribePage with no navigation icon and a Cancel text action, and reports
 * page loads as ViewEvent.OnPageLoaded.
 */
@Composable
private fun PasskeyScreenSelector(
    actionsState: MutableState<(@Composable RowScope.() -> Unit)?>?,
    onShowCancelDialog: (Boolean) -> Unit,
    event: (ViewEvent) -> Unit,
    content: @Composable () -> Unit
) {
    ScribePage(
        onLoadedPage = { event(ViewEvent.OnPageLoaded(it)) },
        navigationIcon = NavigationIcon.None,
        actions = {
            Text(
                text = stringResource(id = R.string.docs_cancel),
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable {
                        // This only opens the confirmation dialog. Cancel is sent to the view
                        // model only after OK is tapped there.
                        onShowCancelDialog(true)
                    }, style = TextStyle(color = Theme.colors.primary)
            )
        },
        content = {
            content()
        })
}

/**
 * Chooses the page for the current status and clears or keeps the button lock to match it.
 */
@Composable
fun PasskeyScreenView(
    context: Context,
    state: PasskeyRegisterState,
    scribePrefs: ScribePrefs,
    clickHasExecuted: MutableState<Boolean>,
    onEvent: (PasskeyRegisterEvents) -> Unit
) {
    // Read again on every composition and forwarded unchanged in OnResolveSuccess.
    val permissionsDone = scribePrefs.permissionsDone
    // Only the current grant status is read here. No permission request is launched from this
    // screen.
    val permissionState = rememberPermissionState(
        Manifest.permission.RECORD_AUDIO
    )
    when (state.status) {
        PasskeyStatus.INIT, PasskeyStatus.USER_CANCEL -> {
            // Back at the start or after the user cancels, the setup button is enabled again so
            // the user can retry.
            clickHasExecuted.value = false
            PasskeyScreen(context, clickHasExecuted, onEvent)
        }

        // The lock is not cleared here, so the button stays disabled while loading. The page is
        // drawn first, followed by a full-size box with a centered indicator.
        PasskeyStatus.LOADING -> {
            PasskeyScreen(context, clickHasExecuted, onEvent)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingIndicator()
            }
        }

        PasskeyStatus.SUCCESS -> {
            // Enables the button again before the success event is sent, in case the flow leaves
            // the user on this page.
            clickHasExecuted.value = false
            PasskeyScreen(context, clickHasExecuted, onEvent)
            // This is sent once when the success state enters composition. It carries the current
            // microphone grant, the saved permissionsDone flag and the download state along with
            // the success.
            LaunchedEffect(Unit) {
                // Because the key is Unit, recompositions while the status stays SUCCESS do not
                // send the event again. Leaving SUCCESS and returning to it sends it again.
                onEvent(
                    PasskeyRegisterEvents.OnResolveSuccess(
                        permissionState.status.isGranted,
                        permissionsDone,
                        DownloadHelper.isDownloadComplete()
                    )
                )
            }
        }

        PasskeyStatus.FAILURE -> {
            clickHasExecuted.value = false
            // When the device is online the error is PasskeyError; when it is offline it becomes
            // NoInternet. For example, a failure in airplane mode shows the no-internet error.
            ErrorView(DataError.Network.PasskeyError.takeIf {
                NetworkUtils.isOnline(context)
            } ?: DataError.Network.NoInternet) {
                // The back-to-home button sends OnGoToHome. No retry action is offered from this
                // branch.
                PositivePositiveButtons(
                    positiveTxt2 = stringResource(
                        R.string.docs_back_to_raltelor_home
                    ), positiveAction1 = {
                        onEvent(PasskeyRegisterEvents.OnGoToHome)
                    }
                )
            }
        }

        else -> PasskeyScreen(context, clickHasExecuted, onEvent)
    }
}

/**
 * The setup page: app name, explanatory text, and a full-width button whose enabled state follows
 * clickHasExecuted.
 */
@Composable
private fun PasskeyScreen(
    context: Context,
    clickHasExecuted: MutableState<Boolean>,
    onEvent: (PasskeyRegisterEvents) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
            .padding(start = 16.dp, top = 24.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppName()
        // Weight 1f gives the text block all the remaining height, which pushes the button to the
        // bottom of the column.
        PasskeyScreenContent(Modifier.weight(1f))
        // A tap only takes effect when the context resolves to an activity. Otherwise nothing is
        // sent and the button stays enabled.
        BlueButton(modifier = Modifier
            .fillMaxWidth(),
            text = stringResource(R.string.docs_setup_passkey_title),
            isEnabled = clickHasExecuted.value.not(),
            onClick = {
                context.findActivity()?.let {
                    clickHasExecuted.value = true
                    // The activity travels with the event because the passkey setup call made from
                    // the view model needs one.
                    onEvent(PasskeyRegisterEvents.SetupPasskey(it))
                }
            })
    }
}

/**
 * Title and description text, stacked at the top of whatever height the caller gives through
 * modifier.
 */
@Composable
fun PasskeyScreenContent(modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.docs_setup_passkey_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 20.sp
            )
        )
        Text(
            text = stringResource(R.string.docs_setup_passkey_desc),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        )
    }
}

/**
 * Asks the user to enroll biometrics. Tapping outside calls onDismiss, while the two buttons call
 * onOkClick and onCancelClick.
 */
@Composable
fun BiometricSettingsDialog(
    onDismiss: () -> Unit,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // The app name is loaded once and used in both the title and the cancel button label.
    val scribeAppName = stringResource(id = R.string.docs_title)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    onOkClick()
                }, modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent,
                ),
                content = {
                    Text(
                        text = "I want to set up passkeys",
                        color = Theme.colors.onSecondary
                    )
                }
            )
        },
        dismissButton = {
            Button(
                onClick = {
                    onCancelClick()
                },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent,
                )
            ) {
                // The cancel label is a format string that receives the app name as its argument.
                Text(
                    stringResource(R.string.docs_cance_setup, scribeAppName),
                    color = Theme.colors.error
                )
            }
        },
        title = {
            Text(
                "$scribeAppName requires passkeys",
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
        },
        text = {
            Text(
                text = stringResource(R.string.docs_passkeys_learn_desc),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

/**
 * Preview of the bare setup page, with the lock false so the button shows enabled and events are
 * ignored.
 */
@PhonePreview
@Composable
fun PasskeyRegisterScreenPreview() {
    val state = remember { mutableStateOf(false) }
    ScribeTheme {
        val context = LocalContext.current
        PasskeyScreen(context, state) {}
    }
}
