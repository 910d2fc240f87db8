/*
 * Draws the home screen as a column: a search field, a heading whose text and layout follow the
 * HomeState flags, the transcripts list, and a bottom button that starts a new transcript.
 * HomeView keeps only the microphone permission flow as local remembered state; every other user
 * action leaves as an Event through onEvent. The new-transcript tap is sent on as
 * Event.OnNewTranscript only once RECORD_AUDIO is granted, and otherwise opens PermissionDialog.
 * NewTranscriptButton gets only the error and a callback, and it disables itself for the
 * no-internet error. A centered loading indicator sits over the column while
 * state.showMiddleLoading is set.
 */
package wbmd.mobile.docscribe.ui.home

import android.Manifest
import android.app.Activity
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.extensions.toUIText
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.PermissionDialog
import wbmd.mobile.docscribe.ui.commons.RecordAudioPermissionTextProvider
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.commons.SearchTextField
import wbmd.mobile.docscribe.ui.error.ErrorLabel
import wbmd.mobile.docscribe.utils.PhonePreview

/**
 * Reads state and error without changing them and sends changes back through onEvent, so the
 * caller owns the screen data; only the permission-dialog flags live here.
 */
@Composable
fun HomeView(
    state: HomeState,
    error: DataError? = null,
    onEvent: (Event) -> Unit
) {
    val localKeyBoardController = LocalSoftwareKeyboardController.current
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ){
        // The blur applies only when isLoading and isCopying are both true; in every other case a
        // 0.dp blur is used.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Theme.colors.background)
                .then(
                    if (state.isLoading && state.isCopying) Modifier.blur(4.dp)
                    else Modifier.blur(0.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val context = LocalContext.current
            val permissionStateSystem = rememberPermissionState(Manifest.permission.RECORD_AUDIO)
            // The initial value comes from the permission status once, at first composition; a
            // later grant does not clear it, and only onDismiss or a new tap changes it.
            var showRationalDialog by remember {
                mutableStateOf(!permissionStateSystem.status.isGranted)
            }
            // Stays false until the launcher has returned a result. This lets the dialog tell
            // "never asked" apart from "permanently declined", because
            // shouldShowRequestPermissionRationale also returns false before the first request.
            var hasRequestedPermission by remember { mutableStateOf(false) }
            val launcher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.RequestPermission(),
                onResult = { isGranted ->
                    hasRequestedPermission = true
                    if (!isGranted) {
                        // A denial reopens the dialog, now with hasRequestedPermission set, so it
                        // can offer the settings route.
                        showRationalDialog = true
                    }
                }
            )
            if (showRationalDialog) {
                // isPermanentlyDeclined is true only when a request has already returned and the
                // system reports no rationale to show. For example, after a second denial with
                // "don't ask again", this gives true. The cast requires the composition context to
                // be an Activity.
                PermissionDialog(
                    permissionTextProvider = RecordAudioPermissionTextProvider(),
                    isPermanentlyDeclined = hasRequestedPermission && !ActivityCompat.shouldShowRequestPermissionRationale(
                        context as Activity,
                        Manifest.permission.RECORD_AUDIO
                    ),
                    onDismiss = {
                        showRationalDialog = false
                    },
                    onOkClick = {
                        launcher.launch(Manifest.permission.RECORD_AUDIO)
                    },
                    onGoToAppSettingsClick = {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        ).apply {
                            // The intent opens this app's system details page, built from its
                            // package name, where the user can grant the microphone by hand. The
                            // flag lets the intent start from a context without its own task.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        ContextCompat.startActivity(context, intent, null)
                    }
                )
            }
            // The search field is composed only after didAppear. Clearing sends an empty query
            // through onEvent rather than editing the text here, so the field always mirrors
            // state.searchQuery.
            if (state.didAppear) {
                val searchQuery = state.searchQuery
                SearchTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
                    searchText = searchQuery,
                    onSearchQueryChanged = {
                        onEvent(Event.OnSearchQueryChanged(it))
                    },
                    onFocusChanged = {

                    },
                    trailingContent = {
                        if (searchQuery.isNotEmpty()) {
                            // The clear icon appears only while the query is non-empty.
                            Icon(
                                painter = painterResource(R.drawable.circle_close),
                                modifier = Modifier
                                    .clickable {
                                        onEvent(Event.OnSearchQueryChanged(""))
                                    },
                                contentDescription = "Clear Text",
                                tint = Color.Unspecified
                            )
                        }
                    },
                    resetTextFieldFocus = {

                    },
                    onDone = {
                        localKeyBoardController?.hide()
                    })
            }
            // The first matching branch wins. With no transcripts, wasPulled false and didAppear
            // true, the search prompt shows even if the query is empty. With transcripts present,
            // an empty query, wasPulled false and didAppear true, the recent-visits heading shows.
            // Copying during loading also gives recent visits; everything else falls to
            // docs_empty_value.
            val textRes = when {
                state.transcripts.isEmpty() && !state.wasPulled && state.didAppear -> R.string.docs_search_patient_visits
                state.searchQuery.isEmpty() && !state.wasPulled && state.didAppear -> R.string.docs_recent_patient_visits
                state.isLoading && state.isCopying -> R.string.docs_recent_patient_visits
                else -> R.string.docs_empty_value
            }
            // Size and alignment depend only on whether the list is empty: 16sp centered for an
            // empty list, 20sp start-aligned otherwise.
            val fontSize = if (state.transcripts.isEmpty()) 16.sp else 20.sp
            val textAlign = if (state.transcripts.isEmpty()) TextAlign.Center else TextAlign.Start
            // The Triple holds start, top and end padding. It is zeroed only when there are
            // results and a non-empty query.
            val paddings = if (state.transcripts.isNotEmpty() && state.searchQuery.isNotEmpty()) Triple(
                0.dp, 0.dp, 0.dp
            ) else Triple(16.dp, 24.dp, 16.dp)
            // The heading is hidden during plain loading but kept while copying.
            if (!state.isLoading || state.isCopying) {
                Text(
                    text = stringResource(textRes),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Theme.colors.background)
                        .padding(start = paddings.first, top = paddings.second, end = paddings.third, bottom = 0.dp),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = fontSize,
                        fontWeight = FontWeight.Bold,
                        textAlign = textAlign,
                    )
                )
            }
            // weight(1f) gives the list the leftover height, which keeps the button pinned under
            // it at the bottom.
            HomeTranscriptsList(
                state = state,
                modifier = Modifier.weight(1f),
                onEvent = onEvent
            )
            // The shadow marks the button area off from the scrolling list above it.
            Surface(
                modifier = Modifier
                    .shadow(
                        elevation = 10.dp,
                    )
            ) {
                NewTranscriptButton(
                    error = error,
                    onTranscript = {
                        if (!permissionStateSystem.status.isGranted) {
                            showRationalDialog = true
                        } else {
                            onEvent(Event.OnNewTranscript)
                        }
                    }
                )
            }
        }
        // This is composed after the Column inside the centered Box, so it draws on top of the
        // content and in its middle.
        if (state.showMiddleLoading) {
            LoadingIndicator()
        }
    }
}

@Composable
fun NewTranscriptButton(
    error: DataError? = null,
    onTranscript: () -> Unit,
) {
    // This is true when there is no error or when the error is anything other than NoInternet.
    // Other errors are still shown, but the button stays usable.
    val isInternetAvailable = error?.let {
        it != DataError.Network.NoInternet
    } ?: true

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.background)
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // An error label appears above the button only when an error exists.
        if (error != null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 16.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // NoInternet gets its own string resource, and other errors are converted through
                // toUIText. The wifi_off icon is used for every error.
                val err = if (error == DataError.Network.NoInternet) stringResource(R.string.docs_network_no_internet_conn)
                else error.toUIText.asString
                ErrorLabel(
                    text = err,
                    icon = R.drawable.wifi_off
                )
            }
        }

        // The onClick guard repeats the enabled rule, so even an enabled button never calls
        // onTranscript while the error is NoInternet.
        Button(
            onClick = {
                if (error != DataError.Network.NoInternet) {
                    onTranscript()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = Theme.colors.background,
                    shape = RoundedCornerShape(999.dp),
                )
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 28.dp),
            enabled = isInternetAvailable,
            colors = ButtonDefaults.textButtonColors(
                containerColor = Theme.colors.primary,
                disabledContainerColor = Theme.colors.inversePrimary
            ),
            content = {
                Text(
                    text = stringResource(R.string.docs_new_patient_visit),
                    color = if (isInternetAvailable) Theme.colors.onPrimary else Theme.colors.onSecondary,
                )
            }
        )
    }
}

@PhonePreview
@Composable
private fun NewVisitsViewPreview() {
    // Wraps the preview in ScribeTheme, so Theme.colors resolves the same way it does in the app.
    ScribeTheme(
    ) {
    }
}
