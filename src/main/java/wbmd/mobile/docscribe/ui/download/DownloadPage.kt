/*
 * Shows the setup screen while a DownloadManager download runs, picking the view from the status
 * in the view model's state. A status query is sent once on entry and again from the Retry button,
 * both on the IO dispatcher. While the screen is shown, a receiver listens for the
 * download-complete broadcast. Both that receiver and the successful-status branch can finish the
 * download, and a shared AtomicBoolean lets only the first one act.
 */
package wbmd.mobile.docscribe.ui.download

import android.annotation.SuppressLint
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
import java.util.concurrent.atomic.AtomicBoolean
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.commons.BlueButton
import wbmd.mobile.docscribe.ui.download.helper.DownloadHelper
import wbmd.mobile.docscribe.ui.download.helper.FileHelper
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState

@SuppressLint("UnspecifiedRegisterReceiverFlag")
@Composable
internal fun DownloadingScreen(
    viewModel: DownloadViewModel
) {
    // A reference to processEvents, passed to ShowError for Retry and called by the receiver and
    // the finish branch.
    val event = viewModel::processEvents
    val context = LocalContext.current
    // Delegated, so every read, including the one inside the receiver, gets the state's value at
    // that moment.
    val state by viewModel.state.collectAsState()
    // Kept across recompositions and shared by the receiver and the successful branch, so
    // handleDownloadFinish and Finish run at most once for this screen.
    val finishHandled = remember { AtomicBoolean(false) }

    // This receives exceptions from the status coroutines launched here and by Retry. It logs
    // the exception.
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e("Download ->", "Download status query failed", exception)
    }

    // Keyed on Unit, so the first status query runs once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(key1 = Unit) {
        // The new scope is not tied to the composition, so leaving the screen does not cancel the
        // query.
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            event(DownloadEvents.DownloadStatus(context))
        }
    }

    // Keyed on context, so the receiver is registered again only if the context changes.
    DisposableEffect(context) {
        val downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Gives -1 when the broadcast has no id extra, so the check below fails.
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                Log.d("Download ->", "onReceive id -> $id")
                // Acts only when three things hold: the broadcast is for
                // DownloadHelper.downloadID, the state already reports success, and no one has
                // claimed the finish flag. If the broadcast comes before the state says
                // successful, nothing happens here, and the successful branch below finishes
                // instead.
                if (DownloadHelper.downloadID == id && state.status == DownloadManager.STATUS_SUCCESSFUL &&
                    finishHandled.compareAndSet(false, true)
                ) {
                    FileHelper.handleDownloadFinish(context, DownloadHelper.fileName)
                    event(DownloadEvents.Finish)
                }
            }
        }

        // The download-complete broadcast comes from the system DownloadManager, outside this app,
        // which is why the receiver below is registered as exported.
        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        ContextCompat.registerReceiver(
            context,
            downloadReceiver,
            intentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )

        // Runs when the screen leaves or the context changes, so the receiver never outlives the
        // screen.
        onDispose {
            context.unregisterReceiver(downloadReceiver)
        }
    }

    // There is no else branch, so any other status value renders nothing.
    when (state.status) {
        // A pending or paused download shows the same disconnected screen as a failed one.
        DownloadManager.STATUS_PENDING -> {
            Log.d("Download ->", "DownloadingScreen->DownloadManager.STATUS_PENDING")
            ShowError(context, exceptionHandler, event)
        }

        DownloadManager.STATUS_PAUSED -> {
            Log.d("Download ->", "DownloadingScreen->DownloadManager.STATUS_PAUSED")
            ShowError(context, exceptionHandler, event)
        }

        // The animation is shown only while the download is running.
        DownloadManager.STATUS_RUNNING -> {
            Log.d("Download ->", "DownloadingScreen->DownloadManager.STATUS_RUNNING")
            ShowAnimation()
        }

        // No UI is drawn here. The branch only performs the finish step.
        DownloadManager.STATUS_SUCCESSFUL -> {
            Log.d("Download ->", "DownloadingScreen->DownloadManager.STATUS_SUCCESSFUL")
            // Runs when this branch first composes. compareAndSet skips the work if the receiver
            // already finished the download, and it also stops the receiver from finishing it a
            // second time.
            LaunchedEffect(key1 = Unit) {
                if (finishHandled.compareAndSet(false, true)) {
                    FileHelper.handleDownloadFinish(context, DownloadHelper.fileName)
                    event(DownloadEvents.Finish)
                }
            }
        }

        DownloadManager.STATUS_FAILED -> {
            Log.d("Download ->", "DownloadingScreen->DownloadManager.STATUS_FAILED")
            ShowError(context, exceptionHandler, event)
        }
    }
}

/**
 * Centers the recording animation on a guideline at 40% of the height, with the two texts stacked
 * below a guideline at 60%.
 */
@Composable
private fun ShowAnimation(
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
    ) {
        // extraRef is created but never constrained or used.
        val (animation, textSettingUp, textLoading, extraRef) = createRefs()
        val barrier = createGuidelineFromTop(0.4f)
        val barrier2 = createGuidelineFromTop(0.6f)

        Box(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(animation) {
                    // Linking both top and bottom to the same guideline centers the box vertically
                    // on it.
                    top.linkTo(barrier)
                    bottom.linkTo(barrier)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            RecordingAnimation(
                recordingAnimationState = RecordingAnimationState(
                    status = AnimationStatus.ACTIVE,
                    isDownloading = true
                ),
                null,
                null
            )
        }

        // Text Setting up Scribe
        Text(
            "Setting up Scribe",
            modifier = Modifier
                .constrainAs(textSettingUp) {
                    top.linkTo(barrier2)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style = TextStyle(
                fontWeight = FontWeight.Bold,
                color = Theme.colors.secondary,
                fontSize = 28.sp,
                textAlign = TextAlign.Center
            )
        )

        // Text: Installing Scribe components. This should take up to 1 minute.
        Text(
            text = "Installing Scribe components. This should take up to 1 minute.",
            modifier = Modifier
                .padding(16.dp)
                .constrainAs(textLoading) {
                    // The text hangs from the heading's bottom edge, so it moves with the
                    // heading's height.
                    top.linkTo(textSettingUp.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style = TextStyle(
                fontWeight = FontWeight.Normal,
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Shows a disconnected message with a Retry button that sends the same status query as the first
 * launch.
 */
@Composable
private fun ShowError(
    context: Context,
    exceptionHandler: CoroutineExceptionHandler,
    event: (DownloadEvents) -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
    ) {
        // The icon sits on a guideline at 40% of the height, and the text is placed right under
        // it.
        val (errorIcon, errorText, retryButton) = createRefs()
        val guideline = createGuidelineFromTop(0.4f)

        Icon(
            painter = painterResource(R.drawable.wifi_off),
            contentDescription = "Error Icon",
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(errorIcon) {
                    top.linkTo(guideline)
                    bottom.linkTo(guideline)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            tint = Color.Unspecified,
        )

        Text(
            text = "You appear to be disconnected",
            modifier = Modifier.constrainAs(errorText) {
                top.linkTo(errorIcon.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            style = TextStyle(
                fontWeight = FontWeight.Bold,
                color = Theme.colors.secondary,
                fontSize = 28.sp,
                textAlign = TextAlign.Center
            )
        )

        BlueButton(
            modifier = Modifier
                .constrainAs(retryButton) {
                    // Only the bottom is constrained, which pins the button to the bottom of the
                    // screen.
                    bottom.linkTo(parent.bottom)
                }
                .padding(16.dp),
            text = "Retry"
        ) {
            // Uses the same handler and IO dispatcher as the first query, so a failed retry is
            // logged, not thrown.
            CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                event(DownloadEvents.DownloadStatus(context))
            }
        }
    }
}
