/*
 * Holds screen identifiers and the remote-config key for the what's-new screen.
 */
package com.raltelor.android.whatsNew

internal const val SCREEN_SCRIBE = "scribe"
internal const val SCREEN_DIALER = "dialer"

val WHATS_NEW_REMOTE_CONFIG = "welcome_screen_config"
