/*
 * Renders the scribe home screen: a search field, a heading picked from HomeState flags, the
 * transcript list and a new-visit button, with a microphone permission flow over it. HomeView
 * holds the RECORD_AUDIO permission state and the rationale dialog, then passes the current grant
 * status and a callback that reopens the dialog into Home_View. Home_View draws the content and
 * forwards user actions through onEvent. A new transcript is requested only while the permission
 * is granted; otherwise the dialog is shown again.
 */
package wbmd.mobile.docscribe.ui.scribe.home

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
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.commons.PermissionDialog
import wbmd.mobile.docscribe.ui.commons.RecordAudioPermissionTextProvider
import wbmd.mobile.docscribe.ui.commons.ScribePreview
import wbmd.mobile.docscribe.ui.commons.SearchTextField

/**
 * Main home screen displaying new visit.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun HomeView(
    state: HomeState,
    error: DataError? = null,
    onEvent: (Event) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        val context = LocalContext.current
        val recordAudioPermissionState = rememberPermissionState(android.Manifest.permission.RECORD_AUDIO)
        // Computed once at first composition, so the dialog opens on entry only if the permission
        // was missing then; later grants do not reset it.
        var showRationalDialog by remember { mutableStateOf(!recordAudioPermissionState.status.isGranted) }
        // Separates "never asked" from "asked and answered", which the dialog's
        // permanently-declined check depends on.
        var hasRequestedPermission by remember { mutableStateOf(false) }

        // On denial the dialog reopens; a grant leaves showRationalDialog unchanged here.
        val microphonePermissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted ->
                hasRequestedPermission = true
                if (!isGranted) {
                    showRationalDialog = true
                }
            }
        )

        // The casts to Activity require the composition's context to be an Activity. The settings
        // action opens this package's system detail page in a new task, so the user can grant a
        // permission that can no longer be requested from the app.
        if (showRationalDialog) {
            val recordAudioPermissionTextProvider = RecordAudioPermissionTextProvider()
            // isPermanentlyDeclined is true once a request was answered and the platform says no
            // rationale should be shown; before any request the dialog offers the system prompt.
            PermissionDialog(
                permissionTextProvider = recordAudioPermissionTextProvider,
                isPermanentlyDeclined = hasRequestedPermission && !ActivityCompat.shouldShowRequestPermissionRationale(
                    context as Activity, android.Manifest.permission.RECORD_AUDIO
                ),
                onDismiss = { showRationalDialog = false },
                onOkClick = { microphonePermissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)},
                onGoToAppSettingsClick = {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", (context as Activity).packageName, null)
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ContextCompat.startActivity(context, intent, null)
                }
            )
        }

        // isGranted is reread on each recomposition, so the button callback always sees the
        // current status.
        Home_View(
            state = state,
            isGranted = recordAudioPermissionState.status.isGranted,
            onShowRationalDialog = { showRationalDialog = true },
            error = error,
            onEvent = onEvent
        )

        // Drawn after the content inside the Box, so the centered indicator sits on top of the
        // screen.
        if (state.showMiddleLoading) {
            LoadingIndicator()
        }
    }
}

@Composable
internal fun Home_View(
    state: HomeState,
    isGranted: Boolean,
    onShowRationalDialog: () -> Unit,
    error: DataError? = null,
    onEvent: (Event) -> Unit
) {
    // May be null, so onDone uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The column blurs by 4dp only while isLoading and isCopying are both true.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
            .blur(if (state.isLoading && state.isCopying) 4.dp else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The search field is shown only once didAppear is set.
        if (state.didAppear) {
            SearchTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
                value = state.searchQuery,
                onValueChange = remember(onEvent) { { onEvent(Event.OnSearchQueryChanged(it)) } },
                leadingIcon = { },
                trailingIcon = {
                    if (state.searchQuery.isNotEmpty()) {
                        // Shown only for a non-empty query; tapping it sends an empty query, which
                        // also hides it again.
                        Icon(
                            painterResource(id = R.drawable.circle_close),
                            contentDescription = "Clear Text",
                            modifier = Modifier
                                .clickable { onEvent(Event.OnSearchQueryChanged("")) },
                            tint = Color.Unspecified
                        )
                    }
                },
                placeHolder = { },
                onDone = remember(keyboardController) { { keyboardController?.hide() } }
            )
        }

        // The branches are checked in order. For example, no transcripts, not pulled and appeared
        // gives the search hint. Transcripts with an empty query, not pulled and appeared gives
        // recent visits. Transcripts with the query "ab" and not loading fall through to
        // docs_empty_value.
        val text = when {
            state.transcripts.isEmpty() && !state.wasPulled && state.didAppear -> R.string.docs_search_patient_visits
            state.searchQuery.isEmpty() && !state.wasPulled && state.didAppear -> R.string.docs_recent_patient_visits
            state.isLoading && state.isCopying -> R.string.docs_recent_patient_visits
            else -> R.string.docs_empty_value
        }
        // An empty list gets a smaller, centered heading; otherwise it is larger and
        // start-aligned.
        val fontSize = if (state.transcripts.isEmpty()) 16.sp else 20.sp
        val textAlign = if (state.transcripts.isEmpty()) TextAlign.Center else TextAlign.Start
        // Holds the start, top and end padding. It is zero only when there are transcripts and the
        // query is non-empty.
        val padding = when {
            state.transcripts.isEmpty() || state.searchQuery.isEmpty() -> Triple(16.dp, 24.dp, 16.dp)
            else -> Triple(0.dp, 0.dp, 0.dp)
        }
        // The heading is hidden while loading, unless the load is a copy.
        if (!(state.isLoading && !state.isCopying)) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.colors.background)
                    .padding(
                        start = padding.first, top = padding.second, end = padding.third, bottom = 0.dp
                    ),
                text = stringResource(text),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = textAlign
                )
            )
        }

        // weight(1f) gives the list the leftover height, which keeps the button pinned at the
        // bottom.
        HomeTranscriptsList(
            state = state,
            modifier = Modifier
                .weight(1f),
            onEvent = onEvent
        )

        // The shadow sets the button bar apart from the scrolling list above it.
        Surface(modifier = Modifier.shadow(10.dp)) {
            // The test option is offered only when transcripts exist. The button's flag is
            // forwarded as isTestVisit.
            NewTranscriptButton(
                isTestButtonVisible = state.transcripts.isNotEmpty(),
                error = error,
                onTranscript = { isTelehealth ->
                    if (isGranted) {
                        onEvent(Event.OnNewTranscript(isTestVisit = isTelehealth))
                    } else {
                        onShowRationalDialog()
                    }
                }
            )
        }
    }
}

@PhonePreview
@Composable
private fun NewVisitsViewPreview() {
    ScribePreview {

    }
}
