/*
 * Shows a setup screen while a file downloads through Android's DownloadManager, choosing between
 * a progress animation and an offline view with a retry button from the status in
 * DownloadViewModel's state. DownloadingScreen sends every action to the view model through one
 * event lambda: network changes enable or disable the download and add or drop a completion
 * receiver, first entry into the content starts a status query, and the retry button enqueues the
 * download again and queries once more. Completion arrives two ways, a SUCCESSFUL status or the
 * ACTION_DOWNLOAD_COMPLETE broadcast, and both go through handleDownloadSuccess. The receiver is
 * kept in one top-level variable shared by registration and removal, and disposing the screen
 * removes it.
 */
package wbmd.mobile.docscribe.ui.scribe.download

import androidx.compose.ui.res.stringResource
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribeFullScreenPage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.BlueButton
import wbmd.mobile.docscribe.ui.scribe.download.helper.DownloadHelper
import wbmd.mobile.docscribe.ui.scribe.download.helper.FileHelper
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState

/**
 * The only reference to the receiver registered here; null means none is registered through this
 * file. Being top-level, it is shared by every DownloadingScreen instance.
 */
var onDownloadComplete: BroadcastReceiver? = null

@Composable
fun DownloadingScreen(viewModel: DownloadViewModel) {
    // Remembered per viewModel, so recomposition passes the same lambda instance. DownloadEvents
    // values are also passed to it where a (DownloadEvents) -> Unit is expected, so they reach
    // this same ViewEvent handler.
    val event: (ViewEvent) -> Unit = remember(viewModel) {
        viewModel::processEvents
    }
    val context = LocalContext.current
    val state: DownloadState by viewModel.state.collectAsState()
    // Keyed on Unit, so onDispose runs once, when the screen leaves composition, and drops the
    // receiver even if the network never reported offline.
    DisposableEffect(Unit) {
        onDispose { unregisterBroadcast(context) }
    }
    // Logs failures from the IO coroutines below instead of leaving them uncaught; a new handler
    // is built on each recomposition.
    val coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { coroutineContext, throwable ->
            Log.e("Download ->", "Download status query failed", throwable)
        }
    ScribeFullScreenPage(
        networkStateListener = { isRunning ->
            CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
                setDownloadEnabled(event, isRunning)
            }
            if (isRunning != 0)
                registerBroadcast(context, event)
            else
                unregisterBroadcast(context)
        },
        content = {
            LaunchedEffect(Unit) {
                // Runs once when the content first composes; the coroutine it starts has its own
                // scope and is not cancelled with this effect.
                observeDownload(coroutineExceptionHandler, event, context)
            }

            when (state.status) {
                DownloadManager.STATUS_PENDING -> {
                    Log.d(
                        "Download ->",
                        "DownloadingScreen->DownloadManager.STATUS_PENDING"
                    )
                    // A pending download gets the same offline view and retry button as paused and
                    // failed ones.
                    ShowError(context, coroutineExceptionHandler, event)
                }

                DownloadManager.STATUS_RUNNING -> {
                    Log.d(
                        "Download ->",
                        "DownloadingScreen->DownloadManager.STATUS_RUNNING"
                    )
                    ShowAnimation()
                }

                DownloadManager.STATUS_PAUSED -> {
                    Log.d(
                        "Download ->",
                        "DownloadingScreen->DownloadManager.STATUS_PAUSED"
                    )
                    ShowError(context, coroutineExceptionHandler, event)
                }

                DownloadManager.STATUS_SUCCESSFUL -> {
                    Log.d(
                        "Download ->",
                        "DownloadingScreen->DownloadManager.STATUS_SUCCESSFUL"
                    )
                    // Called during composition and draws no UI for this status;
                    // handleDownloadSuccess checks DownloadHelper itself before finishing.
                    handleDownloadSuccess(context, event)
                }

                DownloadManager.STATUS_FAILED -> {
                    Log.d(
                        "Download ->",
                        "DownloadingScreen->DownloadManager.STATUS_FAILED"
                    )
                    ShowError(context, coroutineExceptionHandler, event)
                }

            }
        }
    )
}

/**
 * Registers a broadcast receiver to listen for download completion.
 */
private fun registerBroadcast(context: Context, event: (ViewEvent) -> Unit) {
    // Removing any previous receiver first keeps at most one receiver stored in
    // onDownloadComplete, so repeated online callbacks do not stack registrations.
    unregisterBroadcast(context)
    onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the extra yields -1, and any id other than
            // DownloadHelper.downloadID, such as another download's, is ignored.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Log.d("Download ->", "onReceive id -> $id")
            if (id == DownloadHelper.downloadID)
                handleDownloadSuccess(context, event)
        }
    }

    // RECEIVER_EXPORTED lets the completion broadcast, which the download service sends from
    // outside the app's process, reach this receiver.
    ContextCompat.registerReceiver(
        context,
        onDownloadComplete,
        IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
        ContextCompat.RECEIVER_EXPORTED
    )
}

private fun unregisterBroadcast(context: Context) {
    // Does nothing when no receiver is stored, so dispose, offline callbacks and registerBroadcast
    // can all call it.
    onDownloadComplete?.let {
        try {
            context.unregisterReceiver(it)
            Log.d("Download ->", "Receiver unregistered")
        } catch (e: IllegalArgumentException) {
            Log.e("Download ->", "Receiver already unregistered: ${e.message}")
        }
        onDownloadComplete = null
    }
}

/**
 * Handles the download completion event.
 */
private fun handleDownloadSuccess(context: Context, event: (DownloadEvents) -> Unit) {
    // The FileHelper work and the Finish event happen only while
    // DownloadHelper.isDownloadComplete() returns false; both the SUCCESSFUL status and the
    // broadcast reach this check.
    if (!DownloadHelper.isDownloadComplete()) {

        FileHelper.handleDownloadFinish(context, DownloadHelper.fileName)
        event(DownloadEvents.Finish)
    }

}

@Composable
private fun ShowAnimation() {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
    ) {
        val (animRef, headLineRef, subTitleRef) = createRefs()

        // Guidelines at 40% and 60% of the layout height: on an 800dp-tall layout the animation
        // starts 320dp down and the headline 480dp down.
        val topGuideLine = createGuidelineFromTop(0.4f)
        val bottomGuideLine = createGuidelineFromTop(0.6f)

        Box(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(animRef) {
                    top.linkTo(topGuideLine)
                }
        ) {
            // An active, recording state keeps the animation moving while the download runs.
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
            text = "Setting up Scribe",
            modifier = Modifier.constrainAs(headLineRef) {
                top.linkTo(bottomGuideLine)
            },
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )

        Text(
            text = "Installing Scribe components. This should take up to 1 minute.",
            modifier = Modifier
                .padding(16.dp)
                .constrainAs(subTitleRef) {
                    // Only vertical links are set, so the subtitle sits just below the headline
                    // with 16dp of padding around it.
                    top.linkTo(headLineRef.bottom)
                },
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
private fun ShowError(
    context: Context,
    handler: CoroutineExceptionHandler,
    event: (DownloadEvents) -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
    ) {
        val (animRef, headLineRef, btnRef) = createRefs()

        val topGuideLine = createGuidelineFromTop(0.4f)

        // A tint of Unspecified draws the wifi_off drawable in its own colors.
        Icon(
            painter = painterResource(R.drawable.wifi_off),
            contentDescription = "Error Icon",
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(animRef) {
                    top.linkTo(topGuideLine)
                },
            tint = Color.Unspecified
        )

        Text(
            text = "You appear to be disconnected",
            modifier = Modifier.constrainAs(headLineRef) {
                // The headline sits directly under the icon, which starts at the 40% guideline.
                top.linkTo(animRef.bottom)
            },
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )

        BlueButton(
            modifier = Modifier
                .constrainAs(btnRef) {
                    // The button is pinned to the bottom edge, apart from the message higher up.
                    bottom.linkTo(parent.bottom)
                }
                .padding(16.dp),
            text = stringResource(R.string.docs_retry),
            onClick = { retryDownload(handler, event, context) }
        )
    }
}

@PhonePreview
@Composable
private fun DownloadingScreenPreview() {
    ScribeTheme {
        // The preview shows only the running state, because the other views need a context and
        // view model events.
        ShowAnimation()
    }
}

/** A connection (any type but 0) lets the page start the download; 0 means offline. */
private fun setDownloadEnabled(event: (ViewEvent) -> Unit, networkType: Int) {
    // Sent on every network change, so the view model hears about going offline as well as coming
    // online.
    event(ViewEvent.OnPageLoaded(networkType != 0))
}

/** Polls the download's status off the main thread; errors reach only handler. */
private fun observeDownload(handler: CoroutineExceptionHandler, event: (ViewEvent) -> Unit, context: Context) {
    CoroutineScope(Dispatchers.IO).launch(handler) {
        // Dispatched on Dispatchers.IO so that the status query does not block the main thread.
        event(DownloadEvents.DownloadStatus(context))
    }
}

/** Enqueues the download again, then polls its status. */
private fun retryDownload(handler: CoroutineExceptionHandler, event: (DownloadEvents) -> Unit, context: Context) {
    CoroutineScope(Dispatchers.IO).launch(handler) {
        // StartDownload is sent before DownloadStatus in the same coroutine, so the status query
        // comes after the new enqueue.
        event(DownloadEvents.StartDownload)
        event(DownloadEvents.DownloadStatus(context))
    }
}
