package wbmd.mobile.docscribe.ui.base

import android.content.Context

/*
 * Base interface for events
 *
 * Event usually describes something that has happened in the past,
 * it can also mean something that is happening in the present.
 *
 * an overall event that represents some internal state change which implies an update of the ui.
 *
 * Events are typically used to communicate between different components of the application, such as view models.
 * A event cannot be shared across the app or view model instances.
 *
 */
interface ViewEvent {
    /**
     * BaseViewModel matches the generated toString text, so renaming the class or field changes
     * the timer handling.
     */
    data class OnPageLoaded(val didLoaded: Boolean): ViewEvent
    data object OnBackPressed: ViewEvent {
        override fun toString(): String = "OnBackPressed"
    }
    /**
     * BaseViewModel checks this class name to skip the inactivity timer.
     */
    data class OnNetworkUpdated(val context: Context, val type: Int) : ViewEvent
}
