package com.raltelor.android.activity.webviews

import android.view.KeyEvent

/**
 * Window of 1.5 seconds, in milliseconds.
 */
private const val USER_INPUT_NAVIGATION_WINDOW_MS = 1500L
/**
 * Enter, numpad Enter and D-pad center all count as activating a link.
 */
internal val LINK_ACTIVATION_KEYS = setOf(
    KeyEvent.KEYCODE_ENTER,
    KeyEvent.KEYCODE_NUMPAD_ENTER,
    KeyEvent.KEYCODE_DPAD_CENTER
)
