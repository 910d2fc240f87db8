/*
 * Builds the microphone permission screen and reports each permission outcome to
 * PermissionViewModel through processEvents. PermissionScreen hosts the content in a ScribePage
 * and adds a Cancel action that asks for confirmation in a dialog. PermissionScreenView tracks two
 * things: the system grant status from Accompanist, and a local INIT/GRANTED/DENIED value set by
 * the request launcher's callback. A grant is reported either when the system status becomes
 * granted or from the launcher result. After a denial, while the permission is still missing, the
 * button opens the app's settings page and a warning block appears.
 */
package wbmd.mobile.docscribe.ui.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import wbmd.mobile.composetoolkit.components.NavigationIcon
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.AppName
import wbmd.mobile.docscribe.ui.commons.BlueButton
import wbmd.mobile.docscribe.ui.commons.CancelDialog

@Composable
fun PermissionScreen(viewModel: PermissionViewModel) {
    // This one lambda carries events from both the dialog and the page content, so every event
    // reaches the view model by the same route.
    val onEvent = { event: PermissionEvents -> viewModel.processEvents(event) }
    // Remembered only across recompositions, so the dialog starts hidden each time this composable
    // enters the composition.
    val isDialogVisible = remember { mutableStateOf(false) }

    if (isDialogVisible.value) {
        // Dismissing the dialog or tapping Cancel only hides it. Only OK sends OnCancel, and what
        // cancelling does is decided by the view model.
        CancelDialog(
            onDismiss = {
                isDialogVisible.value = false
            },
            onCancelClick = {
                isDialogVisible.value = false
            },
            onOkClick = {
                onEvent(PermissionEvents.OnCancel)
            }
        )
    }

    // The page-loaded tag goes to the same processEvents entry point, wrapped as
    // ViewEvent.OnPageLoaded.
    ScribePage(
        onLoadedPage = { tag -> viewModel.processEvents(ViewEvent.OnPageLoaded(tag)) },
        navigationIcon = NavigationIcon.None,
        actions = {
            Text(
                stringResource(R.string.docs_cancel),
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable {
                        // The Cancel text never cancels directly. It only opens the confirmation
                        // dialog above.
                        isDialogVisible.value = true
                    },
                style = TextStyle(
                    color = Theme.colors.primary,
                ))
        },
        content = { PermissionScreenView(onEvent) },
    )
}

@Composable
internal fun PermissionScreenView(onEvent: (PermissionEvents) -> Unit) {
    val context = LocalContext.current
    // The system status only says "not granted", so it cannot tell "never asked" from "asked and
    // refused". This local value separates INIT from DENIED so that the settings path shows only
    // after a real refusal.
    val permissionState = remember { mutableStateOf(PermissionState.INIT) }
    val recordAudioPermissionState = rememberPermissionState(Manifest.permission.RECORD_AUDIO)

    // Keyed on the grant flag, so the effect runs on first composition and again whenever the flag
    // flips. If the permission is already held when the screen opens, true is reported at once. A
    // grant made through the launcher can be reported both here and in onResult.
    LaunchedEffect(recordAudioPermissionState.status.isGranted) {
        if (recordAudioPermissionState.status.isGranted) {
            onEvent(
                PermissionEvents.OnPermissionResult(
                    context = context,
                    permissionState = true,
                )
            )
        }
    }

    // The local state is set before the event is sent, so the recomposition that follows already
    // shows the denied UI. Unlike the effect above, this callback also reports false.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            permissionState.value = if (isGranted) PermissionState.GRANTED else PermissionState.DENIED
            onEvent(
                PermissionEvents.OnPermissionResult(
                    context = context,
                    permissionState = isGranted,
                )
            )
        }
    )

    // SpaceBetween, together with the weighted Box, keeps the app name at the top and the button
    // at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        AppName()

        // weight(1f) gives the content all height left over after the app name and button, so the
        // button stays pinned to the bottom.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            PermissionScreenContent(
                permissionStateSystem = recordAudioPermissionState,
                permissionState = permissionState,
                modifier = Modifier.fillMaxSize(),
            )
        }

        // Example: on entry the status is not granted and the state is INIT, so this is false and
        // the button requests the permission. After a denial the state is DENIED, so this becomes
        // true and the button opens settings. If the user grants the permission in settings, the
        // system status turns granted, this becomes false again, and the LaunchedEffect reports
        // the grant.
        val showGoToSettings =
            !recordAudioPermissionState.status.isGranted && permissionState.value == PermissionState.DENIED

        BlueButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(if (showGoToSettings) R.string.docs_mic_open_settings else R.string.docs_mic_title),
            onClick = {
                if (showGoToSettings) {
                    // Opens this app's details page, where the user can grant the permission by
                    // hand.
                    context.openAppSettings()
                } else {
                    // The result comes back through onResult on the launcher above, never from
                    // this call.
                    permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                }
            },
        )
    }
}

/**
 * Takes both the Accompanist permission state and the local enum state. The Accompanist type is
 * written fully qualified because its simple name clashes with the local PermissionState.
 */
@Composable
fun PermissionScreenContent(
    permissionStateSystem: com.google.accompanist.permissions.PermissionState,
    permissionState: MutableState<PermissionState>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.docs_mic_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 26.dp),
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp
                ),
                textAlign = TextAlign.Start
            )

            Text(
                stringResource(R.string.docs_mic_desc),
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                ),
                textAlign = TextAlign.Start
            )
        }

        // Uses the same condition as showGoToSettings, so this warning and the settings button
        // always appear together.
        if (!permissionStateSystem.status.isGranted && permissionState.value == PermissionState.DENIED) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Theme.colors.onSecondary,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.docs_mic_enable),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = Theme.colors.error,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    ),
                    textAlign = TextAlign.Start
                )

                Text(
                    stringResource(R.string.docs_mic_set_per_mic),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = Theme.colors.error,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 20.sp
                    ),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Builds a "package:" URI from this context's own package name, so the details page shown is
 * always this app's.
 */
private fun Context.openAppSettings() {
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null),
    )
    // Android requires NEW_TASK when an activity is started from a context that is not an
    // Activity. The flag lets this helper work with any Context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ContextCompat.startActivity(this, intent, null)
}

@Composable
@Preview
private fun PermissionScreenContentPreview() {
    // The preview renders only the theme wrapper, with no screen content inside it.
    ScribeTheme {
    }
}
