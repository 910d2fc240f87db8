/*
 * Closed set of platforms the shared code can report, each with a display name.
 */
package com.welrafen.conversationalaicore

sealed class PlatformType(val name: String) {
    data object Android : PlatformType("Android")
    data object iOS : PlatformType("iOS")
}
