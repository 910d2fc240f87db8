/*
 * Drives the passkey sign-in screen from a view model's state. PasskeyAuthenticateScreen collects
 * that state, hands it to PasskeyScreenView, and asks for authentication once when the screen
 * first enters composition. PasskeyScreenView switches on the status. INIT and LOADING show a
 * progress layout with a way back home. SUCCESS sends a single navigation event, FAILURE shows an
 * error with retry and home, USER_CANCEL goes home, and BIOMETRIC_SETTINGS shows a dialog. Every
 * user action returns to the view model as a PasskeyAuthenticateEvents value through one onEvent
 * callback.
 */
package wbmd.mobile.docscribe.ui.passkey

import android.Manifest
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.scribe.download.helper.DownloadHelper
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView
import wbmd.mobile.docscribe.ui.scribe.error.PositivePositiveButtons
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState
import wbmd.mobile.docscribe.utils.findActivity

@Composable
fun PasskeyAuthenticateScreen(
    viewModel: PasskeyAuthenticateViewModel,
    scribePrefs: ScribePrefs
) {
    // Keyed on viewModel, so recompositions reuse the same function reference and children are not
    // handed a new lambda each time; a different view model instance yields a new reference.
    val onEvent: (PasskeyAuthenticateEvents) -> Unit = remember(viewModel) {
        viewModel::processEvents
    }
    val context = LocalContext.current

    // collectAsState makes each new state value trigger recomposition, while permissionsDone is
    // read from the prefs only when this function composes.
    PasskeyScreenView(
        context = context,
        state = viewModel.state.collectAsState().value,
        isPermissionDone = scribePrefs.permissionsDone,
        onEvent = onEvent
    )

    // Start passkey authentication as soon as the screen is shown
    LaunchedEffect(Unit) {
        // The activity lookup can yield null, and then no authentication event is sent; with the
        // Unit key this runs once per entry into composition, not on recomposition.
        context.findActivity()?.let { activity ->
            onEvent(PasskeyAuthenticateEvents.AuthenticatePasskey(activity))
        }
    }

}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
@PhonePreview
private fun PasskeyAuthenticateScreenPreview() {
    ScribeTheme {
        Column(Modifier.fillMaxSize()) {
            val snackBarState = remember {
                SnackbarHostState()
            }
            // derivedStateOf recomputes the message only when the current snackbar data changes;
            // in this preview nothing is shown, so the message is null.
            val hostState = remember {
                derivedStateOf {
                    snackBarState.currentSnackbarData?.visuals?.message
                }
            }
            Snackbar(snackbar = PasskeyAuthSnackBarType.ERROR, hostState)
        }
    }
}

@Composable
@OptIn(ExperimentalPermissionsApi::class)
internal fun PasskeyScreenView(
    context: Context,
    state: PasskeyAuthenticateState,
    isPermissionDone: Boolean,
    onEvent: (PasskeyAuthenticateEvents) -> Unit
) {

    // Created before the when so the same remembered state survives status changes; only the
    // SUCCESS branch reads it.
    val permissionState = rememberPermissionState(Manifest.permission.RECORD_AUDIO)


    val appName = stringResource(R.string.docs_title)
    when (state.status) {
        PasskeyStatus.INIT, PasskeyStatus.LOADING -> {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Theme.colors.background)
            ) {
                // Three references: the animation box, the login message and the bottom button.
                val (logo, msg, btn) = createRefs()
                // Despite their names, the first guideline sits at 40% of the height and the
                // second at 60%.
                val guideline25H = createGuidelineFromTop(0.4f)
                val guideline75H = createGuidelineFromTop(0.6f)

                val currentMsg = "Logging in to $appName"

                Box(modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(logo) {
                        // Linking both top and bottom to the same guideline centres the animation
                        // vertically on the 40% line; start and end centre it horizontally.
                        top.linkTo(guideline25H)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(guideline25H)
                    }
                ) {
                    // The animation is always shown as active and recording here, whichever of
                    // INIT or LOADING is current.
                    RecordingAnimation(
                        RecordingAnimationState(
                            status = AnimationStatus.ACTIVE,
                            isRecording = true
                        ),
                        null,
                        null
                    )
                }


                Text(
                    text = currentMsg,
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier.constrainAs(msg) {
                        // Only the top is constrained, so the message hangs down from the 60% line
                        // and its width comes from the text.
                        top.linkTo(guideline75H)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )

                Button(
                    onClick = {
                        onEvent(PasskeyAuthenticateEvents.OnGoToHome)
                    },
                    colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
                    modifier = Modifier
                        .constrainAs(btn) {
                            // Only the bottom edge is anchored; the width comes from fillMaxWidth.
                            // Padding comes before border, so the outline is drawn inside the 16
                            // dp sides and 28 dp bottom margin. A 999 dp corner radius exceeds
                            // half of any button height, giving fully rounded ends.
                            bottom.linkTo(parent.bottom)
                        }
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 28.dp)
                        .border(1.dp, Theme.colors.primary, RoundedCornerShape(999.dp))
                ) {
                    Text(
                        text = stringResource(R.string.docs_back_to_raltelor_home),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        color = Theme.colors.primary
                    )
                }

            }

        }

        PasskeyStatus.SUCCESS -> {
            // This is sent once when the success state enters composition. The permission result,
            // the saved permissions flag and the download state are passed so the view model can
            // choose where to go next.
            LaunchedEffect(Unit) {
                // The permission result and the download state are read when the effect runs, so a
                // later change is not sent again while the status stays SUCCESS.
                onEvent(
                    PasskeyAuthenticateEvents.NavigateTo(
                        permissionState.status.isGranted,
                        isPermissionDone,
                        DownloadHelper.isDownloadComplete()
                    )
                )
            }
        }

        PasskeyStatus.FAILURE -> {
            ErrorView(
                error = if (NetworkUtils.isOnline(context)) {
                    DataError.Network.PasskeyError
                } else {
                    DataError.Network.NoInternet
                }
            ) {
                val positiveLabel = stringResource(R.string.docs_retry)
                val negativeLabel = stringResource(R.string.docs_back_to_raltelor_home)
                // Both buttons use the positive style. Retry sends the same AuthenticatePasskey
                // event as the first launch and does nothing if no activity is found; the second
                // button goes home.
                PositivePositiveButtons(
                    positiveTxt1 = positiveLabel,
                    positiveAction1 = {
                        context.findActivity()?.let { activity ->
                            onEvent(PasskeyAuthenticateEvents.AuthenticatePasskey(activity))
                        }
                    },
                    positiveTxt2 = negativeLabel,
                    positiveAction2 = {
                        onEvent(PasskeyAuthenticateEvents.OnGoToHome)
                    }
                )
            }
        }

        PasskeyStatus.USER_CANCEL -> {
            // A cancelled passkey prompt returns the user home.
            onEvent(PasskeyAuthenticateEvents.OnGoToHome)
        }

        PasskeyStatus.BIOMETRIC_SETTINGS -> {
            // OK sends the activity so the view model can open biometric settings, and Cancel goes
            // home; any status not listed in this when renders nothing.
            BiometricSettingsDialog(
                onDismiss = {
                },
                onOkClick = {
                    context.findActivity()?.let {
                        onEvent(PasskeyAuthenticateEvents.OpenBiometricSettings(it))
                    }
                },
                onCancelClick = {
                    onEvent(PasskeyAuthenticateEvents.OnGoToHome)
                }
            )
        }

        else -> {}
    }


}
