/*
 * Holds one composable lambda rendering HomeAlerts for an online HomeState whose alert is the
 * new-transcript alert of dialog type, with an empty callback.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.runtime.Composable

import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.ui.scribe.home.HomeState

internal object ComposableSingletonsHomeDialogs {
  val `lambda-1`: @Composable (() -> Unit) = {
      val state = HomeState(alert = AlertState(AlertType.DIALOG, Alert.Home.NewTranscript), isOnline = true)
      HomeAlerts(state){}
  }
}
