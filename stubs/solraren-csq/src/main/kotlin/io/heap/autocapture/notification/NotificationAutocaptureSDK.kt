// Stand-in for the Product Analytics push notification autocapture (absent): it captures nothing.
package io.heap.autocapture.notification

object NotificationAutocaptureSDK {
    fun register(captureTitle: Boolean, captureBody: Boolean) = Unit
}
