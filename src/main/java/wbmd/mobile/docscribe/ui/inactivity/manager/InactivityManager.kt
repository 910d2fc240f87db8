/*
 * Runs one 15-minute countdown that, when it runs out, opens the inactivity screen through a
 * Navigator taken from Koin. Starting a timer first stops any running one and records the start
 * time. Stopping cancels and clears the timer. isInactivityShown blocks further navigation until
 * resetInactivityFlag clears it.
 */
package wbmd.mobile.docscribe.ui.inactivity.manager

import android.os.CountDownTimer

import org.koin.java.KoinJavaComponent

import wbmd.mobile.docscribe.navigation.Navigator
import wbmd.mobile.docscribe.ui.inactivity.InactivityNavigation

object InactivityManager {
    var countDownTimer: CountDownTimer? = null
    /**
     * 15 min × 60 s × 1000 ms = 900,000 ms.
     */
    private const val INACTIVITY_TIMEOUT = 15 * 60 * 1000L
    var startTime = 0L
    var isInactivityShown = false

    fun starInactivityTimer() {
        // Cancelling first keeps only one timer counting, so each restart pushes the expiry a full
        // timeout away.
        stopInactivityTimer()

        countDownTimer = object : CountDownTimer(INACTIVITY_TIMEOUT, 1000) {

            override fun onTick(millisUntilFinished: Long) {}

            //the timer expires and this implementation make sure we do not have multiple instances
            //of Inactivity dialog created and shown.
            override fun onFinish() {
                if (isInactivityShown) {
                    return
                }
                isInactivityShown = true
                // The Navigator is resolved only when the timer finishes.
                val navigator: Navigator by KoinJavaComponent.inject(Navigator::class.java)
                navigator.navigate(
                    navRoute = InactivityNavigation,
                    removeCurrent = false,
                )
            }
        }
        countDownTimer?.start()
        startTime = System.currentTimeMillis()
    }


    fun stopInactivityTimer() {
        countDownTimer?.cancel()
        countDownTimer = null

    }

    fun resetInactivityFlag() {
        isInactivityShown = false
    }
}
