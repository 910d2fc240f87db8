/*
 * Builds the app's navigation graph and picks the start screen from onboarding progress in
 * ScribePrefs, the passkey check and the audio permission. A remembered NavController is handed to
 * the Navigator while this composable is in composition, so other code can move between the routes
 * declared below. Each destination sets a shared shouldHandleInactivity flag when it composes, and
 * a pointer handler on the whole NavHost reads that flag to restart the inactivity timer on
 * touches no screen consumed. Screens reached after setup also start the timer themselves, while
 * setup, recording and inactivity screens switch touch restarts off.
 */
package wbmd.mobile.docscribe.navigation

import android.Manifest.permission.RECORD_AUDIO
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.qualifier.named
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.ui.inactivity.InactivityScreen
import wbmd.mobile.docscribe.ui.inactivity.manager.InactivityManager
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateNavigation
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateScreen
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterScreen
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper
import wbmd.mobile.docscribe.ui.permission.PermissionScreen
import wbmd.mobile.docscribe.ui.scribe.download.DownloadingScreen
import wbmd.mobile.docscribe.ui.scribe.download.helper.DownloadHelper
import wbmd.mobile.docscribe.ui.scribe.home.HomeScreen
import wbmd.mobile.docscribe.ui.scribe.recording.finished_recording.FinishedRecordingNavigation
import wbmd.mobile.docscribe.ui.scribe.recording.finished_recording.FinishedRecordingPage
import wbmd.mobile.docscribe.ui.scribe.recording.finished_recording.FinishedRecordingViewModel
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingNavigation
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingPage
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingViewModel
import wbmd.mobile.docscribe.ui.scribe.settings.SettingsView
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryNavigation
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryPage
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryViewModel
import wbmd.mobile.docscribe.ui.scribe.summary.template.SummaryTemplateNavigation
import wbmd.mobile.docscribe.ui.scribe.summary.template.SummaryTemplatePage
import wbmd.mobile.docscribe.ui.scribe.summary.template.SummaryTemplateViewModel
import wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate.AddTemplateNavigation
import wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate.AddTemplatePage
import wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate.AddTemplateViewModel
import wbmd.mobile.docscribe.ui.scribe.terms.TermsAndConditionScreen
import wbmd.mobile.docscribe.ui.scribe.transcript.TranscriptNavigation
import wbmd.mobile.docscribe.ui.scribe.transcript.TranscriptPage
import wbmd.mobile.docscribe.ui.scribe.transcript.TranscriptViewModel
import wbmd.mobile.docscribe.ui.scribe.tutorial.TutorialScreen

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun Navigation(
    navigator: Navigator,
    scribePrefs: ScribePrefs,
    onBack: () -> Unit
) {
    val navController = rememberNavController()

    // Keyed on navController, so setController runs once per controller; onDispose calls
    // navigator.clear() when this graph leaves composition or the key changes.
    DisposableEffect(navController) {
        navigator.setController(navController, onBack)
        onDispose { navigator.clear() }
    }

    // Read on each composition; the permission branch of startDestination needs both this flag and
    // the runtime RECORD_AUDIO grant.
    val permissionsDone = scribePrefs.permissionsDone
    // accompanist permission state
    val audioRuntimePermissionState = rememberPermissionState(RECORD_AUDIO)
    // One state holder shared by every destination and by the pointer handler, so whichever
    // destination composed last decides whether touches restart the timer; it starts false, so
    // touches do nothing until a destination sets it.
    var shouldHandleInactivity = remember { mutableStateOf(false) }

    // 0: no passkey registered, 1: passkey exists
    val checkPasskey = PasskeyHelper.isPasskeyRegistered()


    // reset inactivity
    InactivityManager.resetInactivityFlag()

    // startDestination is recomputed on each recomposition and the first matching branch wins: the
    // tutorial when it is not done and checkPasskey is 0, then terms, then passkey registration
    // for 0 and authentication for 1; any other value falls through to the permission check, then
    // download status, then home.
    NavHost(
        navController = navController,
        startDestination = if (!scribePrefs.tutorialDone && checkPasskey == 0) {
            "tutorial" + "/{done}"
        } else if (!scribePrefs.termsAndConditionsDone && checkPasskey == 0) {
            "termsandcondition"
        } else if (checkPasskey == 0) "passkey_register_screen"
        else if (checkPasskey == 1) "passkey_authenticate_screen/{fromInactivity}"
        else
            if (audioRuntimePermissionState.status.isGranted && permissionsDone)
                if (!DownloadHelper.isDownloadComplete())
                    "download_screen"
                else {
                    scribePrefs.permissionsDone = true
                    "home"
                }
            else "permission_screen",
        modifier = Modifier
            .pointerInput(Unit) {
                // pointerInput is keyed on Unit, so this loop starts once and is never restarted;
                // it reads shouldHandleInactivity.value on each event, which is why the flag is a
                // state holder and not a captured Boolean.
                awaitEachGesture {
                    // The endless loop never lets the awaitEachGesture block return, so every
                    // pointer event is checked, not only the first event of each gesture.
                    while (true) {
                        // Events arrive on the default Main pass, after child screens have handled
                        // them, so isConsumed shows whether a screen already used the touch; only
                        // unconsumed events restart the timer.
                        val event = awaitPointerEvent()
                        // Handle touch interaction
                        if (event.changes.none { it.isConsumed }) {
                            // Start inactivity timer on touch interaction
                            if (shouldHandleInactivity.value) {
                                InactivityManager.starInactivityTimer()
                            }
                        }
                    }
                }
            }
    ) {

        // Setup screens turn touch restarts off; the two passkey screens also reset the inactivity
        // flag each time they compose.
        composable("passkey_register_screen") {
            shouldHandleInactivity.value = false
            InactivityManager.resetInactivityFlag()
            PasskeyRegisterScreen(
                viewModel = koinViewModel(),
                scribePrefs = scribePrefs
            )
        }

        composable(
            "passkey_authenticate_screen/{fromInactivity}",
            arguments = PasskeyAuthenticateNavigation.navArgs
        ) { passkeyEntry ->
            shouldHandleInactivity.value = false
            InactivityManager.resetInactivityFlag()

            PasskeyAuthenticateScreen(
                viewModel = koinViewModel(),
                scribePrefs = scribePrefs
            )
        }

        // Permission, download, tutorial and terms screens keep touch restarts off and never start
        // the timer.
        composable("permission_screen") {
            shouldHandleInactivity.value = false
            PermissionScreen(koinViewModel())
        }

        composable("download_screen") {
            shouldHandleInactivity.value = false
            DownloadingScreen(koinViewModel())
        }

        composable("tutorial/{done}") {
            shouldHandleInactivity.value = false
            TutorialScreen(koinViewModel())
        }

        composable("termsandcondition") {
            shouldHandleInactivity.value = false
            TermsAndConditionScreen(koinViewModel())
        }

        // Post-setup screens start the timer each time their content composes and then enable
        // touch restarts, so later unconsumed touches restart it.
        composable("settings") {
            InactivityManager.starInactivityTimer()
            shouldHandleInactivity.value = true
            SettingsView(koinViewModel())
        }

        composable("home") {
            InactivityManager.starInactivityTimer()
            shouldHandleInactivity.value = true
            HomeScreen(koinViewModel())
        }

        composable(
            "recording/{patientName}?isTesting={isTesting}",
            arguments = RecordingNavigation.navArgs
        ) {
            // Recording turns touch restarts off, so the timer is not restarted by touches while
            // this screen is shown.
            shouldHandleInactivity.value = false
            val recordingViewModel: RecordingViewModel = koinViewModel()
            // An empty BackHandler consumes the system back press, so back cannot leave recording;
            // the same empty handler guards the finished recording, summary, template and
            // transcript screens below.
            BackHandler {
                // No action
            }
            RecordingPage(recordingViewModel)
        }

        composable(
            "recording_finished/{id}/{patientName}?isTesting={isTesting}",
            arguments = FinishedRecordingNavigation.navArgs
        ) {
            // Finished recording keeps touch restarts off like the recording screen.
            shouldHandleInactivity.value = false
            val finishedRecordingViewModel: FinishedRecordingViewModel = koinViewModel()
            BackHandler { }
            FinishedRecordingPage(finishedRecordingViewModel)
        }

        composable(
            "summary/{template}?isSummaryChange={isSummaryChange}&originalTemplateId={originalTemplateId}",
            arguments = SummaryTemplateNavigation.navArgs
        ) {
            // The template list starts the timer on compose and enables touch restarts, like home.
            InactivityManager.starInactivityTimer()
            shouldHandleInactivity.value = true
            val summaryTemplateViewModel: SummaryTemplateViewModel = koinViewModel()
            BackHandler { }
            SummaryTemplatePage(summaryTemplateViewModel)
        }

        // The template editor reads its template_id argument through AddTemplateNavigation.navArgs
        // and follows the same timer rules as home.
        composable("add_template/{template_id}", arguments = AddTemplateNavigation.navArgs) {
            InactivityManager.starInactivityTimer()
            shouldHandleInactivity.value = true
            val addTemplateViewModel: AddTemplateViewModel = koinViewModel()
            BackHandler { }
            AddTemplatePage(addTemplateViewModel)
        }

        composable(
            "summary/{id}/{patientName}/{summary_template}/{summary_template_name}/{summarized}/{summary_id}",
            arguments = SummaryNavigation.navArgs
        ) {
            // Unlike its neighbours this route does not start the timer when it composes; it only
            // enables restarts, so the timer is restarted on the first unconsumed touch.
            shouldHandleInactivity.value = true
            val summaryViewModel: SummaryViewModel = koinViewModel()
            BackHandler { }
            SummaryPage(summaryViewModel)
        }

        // The transcript route takes a single id argument and starts the timer on compose.
        composable("transcript/{id}", arguments = TranscriptNavigation.navArgs) {
            InactivityManager.starInactivityTimer()
            shouldHandleInactivity.value = true
            val transcriptViewModel: TranscriptViewModel = koinViewModel()
            BackHandler { }
            TranscriptPage(transcriptViewModel)
        }

        composable("inactivity_screen") {
            // The inactivity screen turns touch restarts off, so touches on it do not restart the
            // timer.
            shouldHandleInactivity.value = false
            InactivityScreen(koinViewModel())
        }

        // Dx opened on a visit (HomeViewModel.onOpenDx): the Dx flow with its own navigator;
        // leaving it returns to the visit list.
        composable(DxNavigationRoute.route, arguments = DxNavigationRoute.navArgs) {
            InactivityManager.starInactivityTimer()
            shouldHandleInactivity.value = true
            // DxNavigation gets a separate navigator resolved from Koin under the dx_navigator
            // name, while onLeave pops this outer navigator.
            DxNavigation(
                navigator = koinInject(named("dx_navigator")),
                viewModel = koinViewModel(),
                onLeave = { navigator.popBackStack() }
            )
        }
    }
}
