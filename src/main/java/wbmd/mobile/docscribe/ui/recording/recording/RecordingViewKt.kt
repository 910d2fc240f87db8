/*
 * Draws the recording screen from a RecordingState and reports every button press and dialog
 * answer to the caller as a RecordingEvent through onEvent, without changing any state itself. A
 * mic button is centred on a guideline at half the screen height, the animation sits right above
 * it, and the delete and finish buttons sit along the bottom. Which dialog shows, if any, is read
 * from state, so the caller must update state in answer to OnShowDialog events for a dialog to
 * open or close.
 */
package wbmd.mobile.docscribe.ui.recording.recording

import android.media.AudioManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import wbmd.mobile.docscribe.extensions.toImage
import wbmd.mobile.docscribe.ui.base.FullScreenPage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.recording.recording.dialogs.DeleteDialog
import wbmd.mobile.docscribe.ui.recording.recording.dialogs.ErrorRecordDialog
import wbmd.mobile.docscribe.ui.recording.recording.dialogs.SaveDialog
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.isPaused
import wbmd.mobile.docscribe.utils.findActivity
import wbmd.mobile.docscribe.utils.keepScreenOn

@Composable
internal fun RecordingView(
  state: RecordingState,
  audioManager: AudioManager,
  onEvent: (ViewEvent) -> Unit
) {
  val context = LocalContext.current

  // Pause the recording while a phone call is active.
  if (audioManager.mode == AudioManager.MODE_IN_CALL) {
    // This runs during composition, so it is sent again on every recomposition while the mode
    // stays in call; the handler must tolerate repeats.
    onEvent(RecordingEvent.OnPauseRecording)
  }

  FullScreenPage(
    keepScreenOn = {
      context.findActivity()?.keepScreenOn((state.animState.status.isPaused().not()) && it)
    }
  ) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
      val (control, animation, actions) = createRefs()
      val midline = createGuidelineFromTop(0.5f)

      IconButton(
        onClick = { onEvent(RecordingEvent.OnMicPressed) },
        modifier = Modifier.constrainAs(control) {
          // Linking both top and bottom to the same guideline centres the button on the midline,
          // and linking start and end to the parent centres it horizontally.
          top.linkTo(midline)
          start.linkTo(parent.start)
          end.linkTo(parent.end)
          bottom.linkTo(midline)
        }
      ) {
        Image(
          painter = painterResource(state.recordingStatus.toImage),
          contentDescription = null,
          modifier = Modifier.size(100.dp),
        )
      }
      RecordingAnimation(
        state.animState,
        modifier = Modifier.constrainAs(animation) {
          // Only the bottom is linked, so the animation rests directly on the mic button's top
          // edge.
          bottom.linkTo(control.top)
        }
      )
      Row(
        modifier = Modifier.constrainAs(actions) {
          bottom.linkTo(parent.bottom)
          start.linkTo(parent.start)
          end.linkTo(parent.end)
        }
      ) {
        // This does not delete anything; it only asks for the delete dialog to be shown.
        IconButton(onClick = { onEvent(RecordingEvent.OnShowDialog(DialogType.DeleteDialog, true)) }) {
          Icon(Icons.Default.Delete, contentDescription = null)
        }
        IconButton(onClick = { onEvent(RecordingEvent.OnFinishRecording) }) {
          Icon(Icons.Default.Check, contentDescription = null)
        }
      }
    }
    // If dialogType matches none of the three checks below, no dialog is drawn even when visible
    // is true.
    if (state.isDialogVisible) {
      if (state.dialogType.isDelete()) {
        DeleteDialog { confirmDelete ->
          if (confirmDelete) {
            onEvent(RecordingEvent.OnRecordAction(RecordAction.DELETE))
          } else if (confirmDelete.not()) {
            // Declining only hides the dialog, so the recording is kept.
            onEvent(RecordingEvent.OnShowDialog(DialogType.DeleteDialog, false))
          }
        }
      } else if (state.dialogType.isSave()) {
        SaveDialog { onSave ->
          if (onSave) {
            onEvent(RecordingEvent.OnRecordAction(RecordAction.SAVE))
          } else if (onSave.not()) {
            onEvent(RecordingEvent.OnShowDialog(DialogType.SaveDialog, false))
          }
        }
      } else if (state.dialogType.isErrorRecordTooShort()) {
        // This dialog has a single outcome: closing it always sends DELETE.
        ErrorRecordDialog {
          onEvent(RecordingEvent.OnRecordAction(RecordAction.DELETE))
        }
      }
    }
  }
}
