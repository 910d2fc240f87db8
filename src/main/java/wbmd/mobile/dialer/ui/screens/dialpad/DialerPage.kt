/*
 * Builds the dialer screen. DialerPage gets its DialPadViewModel from Koin and collects its state.
 * When the page loads, it sends the layout direction to the view model and requests the
 * microphone, foreground-service and notification permissions. It stacks NumberDisplay above
 * DialPad and draws a rationale dialog for each permission in the view model's queue; confirming a
 * dialog re-requests that one permission through the same launcher. NumberDisplay shows either the
 * live call status or the office picker, then the typed number. LockCallView reuses DialPad with a
 * locked, self-built state.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import org.koin.compose.viewmodel.koinViewModel
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.FullPage
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.DialerIcon
import wbmd.mobile.dialer.common.DialerIcons
import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.extensions.openAppSettings
import wbmd.mobile.dialer.extensions.toUIText
import wbmd.mobile.dialer.ui.base.ViewEvent
import wbmd.mobile.dialer.ui.dialogs.ForegroundServicePermissionTextProvider
import wbmd.mobile.dialer.ui.dialogs.OfficeSelectionDialog
import wbmd.mobile.dialer.ui.dialogs.PermissionDialog
import wbmd.mobile.dialer.ui.dialogs.PermissionTextProvider
import wbmd.mobile.dialer.ui.dialogs.PhoneCallPermissionTextProvider
import wbmd.mobile.dialer.ui.dialogs.RecordAudioPermissionTextProvider
import wbmd.mobile.dialer.ui.theme.DialerTheme
import wbmd.mobile.dialer.utils.KeypadTools

/**
 * Requested together on every page load. POST_NOTIFICATIONS has no text provider in
 * LaunchDialogPermission, so a denial of it produces no rationale dialog. CALL_PHONE has a
 * provider but is not part of this request.
 */
private val permissionsToRequest = arrayOf(android.Manifest.permission.RECORD_AUDIO,
                                           android.Manifest.permission.FOREGROUND_SERVICE,
                                           android.Manifest.permission.POST_NOTIFICATIONS)

/**
 * Walks the queue in reverse and composes one PermissionDialog per recognised permission, so
 * several can be open at once. isPermanentlyDeclined is the negation of
 * shouldShowRequestPermissionRationale. After a denial, that means the system will no longer show
 * its own prompt, so the dialog offers the app settings route instead.
 */
@Composable
private fun LaunchDialogPermission(dialogQueue: List<String>,
                                   onGoToAppSettingsClick: (activity: Activity) -> Unit,
                                   onOkClick: (permission: String) -> Unit,
                                   dismissDialog: () -> Unit) {
   // Without a hosting Activity, no dialogs are drawn and the queue is left as is.
   LocalActivity.current?.let { activity ->
      dialogQueue.reversed().forEach { permission ->
         val permissionsTextProvider: PermissionTextProvider = when (permission) {
            android.Manifest.permission.CALL_PHONE -> PhoneCallPermissionTextProvider(activity)
            android.Manifest.permission.RECORD_AUDIO -> RecordAudioPermissionTextProvider(activity)
            android.Manifest.permission.FOREGROUND_SERVICE -> ForegroundServicePermissionTextProvider(activity)
            else -> return@forEach
         }

         PermissionDialog(
            permissionTextProvider = permissionsTextProvider,
            isPermanentlyDeclined = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission),
            onDismiss = dismissDialog,
            onOkClick = { onOkClick(permission) },
            onGoToAppSettingsClick = { onGoToAppSettingsClick(activity) })
      }
   }
}


/**
 * Ties the view model's state and events to the layout. All user input goes back through
 * viewModel::processEvent, and permission outcomes go through onPermissionResult.
 */
@Composable
fun DialerPage() {
   val viewModel: DialPadViewModel = koinViewModel()
   val dialPadState by viewModel.state.collectAsState()
   // Read straight from the view model rather than collected as a flow. Entries are removed
   // through dismissDialog.
   val visiblePermissionDialogQueue = viewModel.visiblePermissionDialogQueue

   // Results are reported only for the permissions returned in perms, so a single re-asked
   // permission leaves the others untouched.
   val multiplePermissionResultLauncher =
      rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestMultiplePermissions(),
                                        onResult = { perms ->
                                           perms.keys.forEach { permission ->
                                              viewModel.onPermissionResult(permission = permission,
                                                                           isGranted = perms[permission] == true)
                                           }
                                        })


   // OnPageLoaded is sent before the permission request, so the view model knows the layout
   // direction before any result callback arrives.
   FullPage(onLoadPage = { isRtl ->
               viewModel.processEvent(ViewEvent.OnPageLoaded(isRtl))
               multiplePermissionResultLauncher.launch(permissionsToRequest)
            }) {
      Column(modifier = Modifier
         .background(Color.Transparent)
         .fillMaxSize()) {

         // Weights are relative to their sum. With 0.35 and 0.81 (total 1.16), the number display
         // gets about 30% of the height and the pad about 70%.
         NumberDisplay(state = dialPadState, onEvent = viewModel::processEvent, modifier = Modifier.weight(0.35f))

         DialPad(state = dialPadState,
                 microPhoneItems = viewModel.audioDeviceItems,
                 onEvent = viewModel::processEvent,
                 modifier = Modifier.weight(0.81f))

         // OK first removes the dialog from the queue, then asks for only that permission. The
         // answer comes back through the launcher's onResult, which may queue it again if it is
         // still denied.
         LaunchDialogPermission(visiblePermissionDialogQueue,
                                onGoToAppSettingsClick = { it.openAppSettings() },
                                onOkClick = {
                                   viewModel.dismissDialog()
                                   multiplePermissionResultLauncher.launch(arrayOf(it))
                                },
                                dismissDialog = { viewModel.dismissDialog() })
      }

   }
}


/**
 * Splits its height by weight into five bands: top gap, status or office area, gap, typed number
 * and bottom gap. Their weights sum to 0.89, so the status band gets 0.46 / 0.89 ≈ 52%.
 */
@Composable
fun NumberDisplay(state: DialPadState, onEvent: (DialEvents) -> Unit, modifier: Modifier) {

   Column(modifier = modifier, verticalArrangement = Arrangement.Center) {

      Spacer(modifier = Modifier
         .weight(0.07f)
         .background(Color.Red))

      Box(modifier = Modifier.weight(0.46f)) {
         // During a call, the office picker is replaced by the call status, so the office cannot
         // be changed mid-call.
         if (state.isCalling) {
            // The status text is built from callingState and the elapsed time. If callingState is
            // null, it falls back to an empty string.
            Text(text = state.callingState?.toUIText(state.timeElapsed)?.asString() ?: "",
                 modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                 style = TextStyle(color = Theme.colors.onPrimaryContainer,
                                   fontSize = 21.sp,
                                   fontWeight = FontWeight.Normal,
                                   textAlign = TextAlign.Center))
         } else {
            SelectedOffice(state = state, onEvent = onEvent)
         }


      }

      Spacer(modifier = Modifier
         .weight(0.05f)
         .background(Color.Red))

      // Blank input shows the hint text, drawn at 30% alpha so it reads as a placeholder.
      Text(text = if (state.formattedInput.isNotBlank()) {
         // Long input keeps its tail, so the latest digits stay visible. A 24-character input
         // shows "..." plus its last 16 characters, 19 characters in all.
         if (state.formattedInput.length > 20) "..." + state.formattedInput.takeLast(16)
         else state.formattedInput
      } else {
         stringResource(id = R.string.dialer_dial_number)
      },
           modifier = Modifier
              .fillMaxWidth()
              .weight(0.21f),
           style = TextStyle(color = if (state.formattedInput.isBlank()) Theme.colors.secondary.copy(alpha = 0.3f) else Theme.colors.secondary,
                             fontSize = 32.sp,
                             fontWeight = FontWeight.Bold,
                             textAlign = TextAlign.Center),
           overflow = TextOverflow.Ellipsis,
           maxLines = 1)

      Spacer(modifier = Modifier
         .weight(0.1f)
         .background(Color.Red))
   }
}

/**
 * Builds its own DialPadState with only isCallLocked and isKeypadVisible set; every other field
 * keeps its default. It passes an empty microphone list, so no audio device choices are offered
 * here.
 */
@Composable
fun LockCallView(title: String, phoneNumber: String, isPadVisible: Boolean, onEvent: (DialEvents) -> Unit) {
   Column(modifier = Modifier
      .fillMaxSize()
      .background(Theme.colors.background)
      .padding(horizontal = 16.dp)
      .padding(vertical = 36.dp), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally) {
      Text(text = title,
           modifier = Modifier.padding(vertical = 10.dp),
           style = TextStyle(color = Theme.colors.secondary, fontSize = 28.sp, fontWeight = FontWeight.Bold))

      Text(text = phoneNumber,
           modifier = Modifier
              .fillMaxWidth()
              .padding(vertical = 10.dp),
           style = TextStyle(color = Theme.colors.secondary,
                             fontSize = 32.sp,
                             fontWeight = FontWeight.Bold,
                             textAlign = TextAlign.Center),
           overflow = TextOverflow.Ellipsis,
           maxLines = 1)

      DialPad(state = DialPadState(isCallLocked = true,
                                   isKeypadVisible = isPadVisible),
              microPhoneItems = emptyList(),
              onEvent = onEvent,
              modifier = Modifier
                 .padding(vertical = 16.dp)
                 .weight(1F))
   }
}

/**
 * openDialog is held in remember, so it survives recomposition but is reset if the activity is
 * recreated.
 */
@Composable
fun SelectedOffice(state: DialPadState, onEvent: (DialEvents) -> Unit) {
   val openDialog = remember { mutableStateOf(false) }
   if (openDialog.value) {
      // The preselected office falls back from selectedNumber to the first office, then to a
      // default OfficeNumber when the list is empty.
      OfficeSelectionDialog(officeNumbers = state.numbers,
                            selectedOfficeNumber = state.selectedNumber ?: state.numbers.firstOrNull() ?: OfficeNumber(),
                            onDismiss = { openDialog.value = false },
                            onEditOfficeNumbers = { onEvent(DialEvents.OnEditOfficeNumbers) },
                            onSelect = { onEvent(DialEvents.OnOfficeSelected(it)) })

   }

   Column(modifier = Modifier) {

      Text(text = stringResource(R.string.dialer_office_number),
           modifier = Modifier
              .padding(start = 39.dp, end = 23.dp)
              .padding(vertical = 8.dp),
           style = TextStyle(color = Theme.colors.secondary, fontSize = 14.sp, fontWeight = FontWeight.Bold))

      Column(modifier = Modifier
         .fillMaxWidth()
         .padding(start = 39.dp, end = 23.dp)
         .border(1.dp, Theme.colors.surfaceContainerLowest, RoundedCornerShape(8.dp)),
             verticalArrangement = Arrangement.Center,
             horizontalAlignment = Alignment.Start) {
         Box(modifier = Modifier
            .background(Theme.colors.background)
            .padding(horizontal = 16.dp, vertical = 8.dp)) {
            Row(modifier = Modifier
               .clickable {
                  // The local flag opens the dialog, and the event lets the view model react to
                  // the picker being shown.
                  openDialog.value = true
                  onEvent(DialEvents.OnOfficeDialogShown)
               }
               .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
               // let returns a non-null Unit, so the run branch below is used only when
               // selectedNumber is null.
               state.selectedNumber?.let { officeNumber ->

                  Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                     Text(text = officeNumber.officeName,
                          style = TextStyle(color = Theme.colors.secondary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Bold))

                     // The stored number is formatted for display only; the OfficeNumber itself is
                     // unchanged.
                     Text(text = KeypadTools.formatPhoneNumber(input = officeNumber.phoneNumber),
                          style = TextStyle(color = Theme.colors.secondary, fontSize = 14.sp))
                  }

                  DialerIcon(icon = DialerIcons.DOWN_ARROW, tint = Theme.colors.secondary)
               } ?: run {
                  // Shown when no office is selected; the whole row still opens the picker.
                  Text(text = stringResource(id = R.string.dialer_select_office),
                       style = TextStyle(color = Theme.colors.onTertiaryContainer,
                                         fontSize = 16.sp,
                                         fontWeight = FontWeight.Bold))
               }
            }
         }
      }
   }
}


/**
 * Uses a state that is not calling, so NumberDisplay shows the office picker and the formatted
 * sample number. SelectedOffice is also drawn on its own below it.
 */
@PhonePreview
@Composable
private fun DialPadPagePreview() {
   val offices = listOf(OfficeNumber(officeName = "Office 1", phoneNumber = "1234567890"),
                        OfficeNumber(officeName = "Office 2", phoneNumber = "0987654321"))
   val state = DialPadState(numbers = offices,
                            selectedNumber = OfficeNumber(officeName = "Office 1", phoneNumber = "1234567890"),
                            formattedInput = "1 (234) 567-890",
                            isCallLocked = false,
                            isKeypadVisible = false)

   DialerTheme {
      Column {
         NumberDisplay(state = state, onEvent = {}, modifier = Modifier)
         SelectedOffice(state, {})
      }
   }
}
