/*
 * Composable extension that draws the registration confirmation inside the caller's
 * ConstraintLayout by building a RegistrationDialogConstraintContent and invoking it at once. The
 * dismiss, join and add-to-calendar callbacks, the dark-mode flag, the event and the email are
 * passed straight through.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent

/**
 * Lays out the registration confirmation (RegistrationDialogConstraintContent) in this ConstraintLayout.
 */
@Composable
fun ConstraintLayoutScope.registrationDialogContent(
    modifier: Modifier,
    onDismiss: () -> Unit,
    isDarkMode: Boolean,
    event: LiveEvent,
    onJoinClick: (LiveEvent) -> Unit,
    email: String,
    onAddToCalendarClick: (LiveEvent) -> Unit
) {
    // Remembered, so the same state object lives across recompositions; it is handed to the
    // content as its tracker.
    val contentTracker = remember { mutableStateOf(Unit) }
    // The receiver this gives the content the ConstraintLayoutScope, and the empty lambda is a
    // no-op in the argument after the scope.
    RegistrationDialogConstraintContent(
        contentTracker, this, {}, modifier, onDismiss, isDarkMode, event, onJoinClick, email, onAddToCalendarClick
    ).invoke()
}
