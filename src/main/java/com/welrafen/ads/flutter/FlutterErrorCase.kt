/*
 * Declares the error delivered to Flutter when ad data is unavailable.
 */
package com.welrafen.ads.flutter

sealed class FlutterErrorCase : Throwable() {
    object AdDataNotAvailable : FlutterErrorCase()
}
