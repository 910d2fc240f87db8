package wbmd.mobile.docscribe.ui.base

import android.content.Context
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent
import wbmd.mobile.docscribe.ui.inactivity.manager.InactivityManager

/*
 *
 * - Use `T` to derive events specific to the ViewModel class.
 * - `BaseViewModel` acts as a fundamental building block for other view models,
 *   ensuring common functionalities are shared and handled consistently across
 *   different view models.
 *
 * @param T A type parameter that extends ViewEvent.
 *          For events to be in a generic way (ViewModel scope)
 *          For example:
 *
 *              sealed interface QrCodeScannerViewEvent : ViewEvent
 *              sealed interface QrCodeScannerViewAction : ViewAction
 */

open class BaseViewModel<T>(private val shouldHandleInactivity: Boolean = true) : ViewModel(),
    KoinComponent {
    /**
     * Events are matched by their toString text, so any event printing as OnPageLoaded with
     * didAppear or didLoaded counts, not only ViewEvent.OnPageLoaded.
     */
    open fun processEvents(event: T){
        // A loaded page stops the timer before the network check below.
        if ("OnPageLoaded(didAppear=true)".contains("$event") || "OnPageLoaded(didLoaded=true)".contains("$event")){
            InactivityManager.stopInactivityTimer()
        }
        // T must implement ViewEvent, or this cast throws ClassCastException.
        val subclassName = (event as ViewEvent)::class.java
        // Any event whose class name contains OnNetworkUpdated leaves the timer untouched.
        if (subclassName.name.contains("OnNetworkUpdated")) return
        // Page-unloaded events stop the timer; every other event starts it.
        if (shouldHandleInactivity) {
            if ("OnPageLoaded(didAppear=false)".contains("$event") || "OnPageLoaded(didLoaded=false)"
                    .contains("$event")
            ) {
                InactivityManager.stopInactivityTimer()
            } else {
                InactivityManager.starInactivityTimer()
            }
        }else{
            if ("OnPageLoaded(didAppear=false)".contains("$event") || "OnPageLoaded(didLoaded=false)"
                    .contains("$event")
            ) {
                InactivityManager.starInactivityTimer()
            } else {
                InactivityManager.stopInactivityTimer()
            }
        }
    }

    open fun onAppear(didAppear: Boolean) { /* Default implementation does nothing */ }
    open fun onNetworkUpdated(context: Context, type: Int) { /* Default implementation does nothing */ }
}
