/*
 * Drives the reset screen by turning ResetEvents into navigation and status changes. A matched
 * code sets LOADING, and a three-second timer later switches the status to OPEN_SCRIBE. Cancel,
 * OpenScribe and clearing the view model all stop that timer.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import android.os.CountDownTimer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel

class ResetViewModel:ScribeBaseViewModel<ResetEvents>() {
    /**
     * Holds the timer of the last CodeMatched. Cancelling does not null the field.
     */
    private var countDownTimer: CountDownTimer? = null

    private val _state = MutableStateFlow(ResetScribeStateModel(ResetScribeState.INIT))
    val state: StateFlow<ResetScribeStateModel> = _state.asStateFlow()

    override fun processEvents(event: ResetEvents) {
        super.processEvents(event)
       when(event){
           is ResetEvents.Cancel -> {
               // The timer stops before leaving, so a pending countdown cannot later set
               // OPEN_SCRIBE.
               stopTimer()
               navigator.navigateOut()

           }
           is ResetEvents.ResendCode -> {
               navigator.navigateOut()
           }
           is ResetEvents.CodeMatched -> {
               _state.update {
                   it.copy(status = ResetScribeState.LOADING)
               }
               // A second CodeMatched restarts the full three seconds because startTimer cancels
               // the earlier timer first.
               startTimer()
           }
           is ResetEvents.OpenScribe -> {
               _state.update {
                   it.copy(status = ResetScribeState.OPEN_SCRIBE)
               }
               // The timer is cancelled, so its onFinish cannot set the status a second time.
               stopTimer()

           }
       }
    }

    private fun startTimer() {
        stopTimer()
        // 3000 ms total with ticks every 1000 ms. Ticks do nothing, so only onFinish acts.
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                _state.update {
                    it.copy(status = ResetScribeState.OPEN_SCRIBE)
                }
            }
        }.start()
    }

    private fun stopTimer() {
        countDownTimer?.cancel()
    }

    override fun onCleared() {
        // The timer stops before the view model is torn down, so onFinish never updates cleared
        // state.
        stopTimer()
        super.onCleared()
    }
}
