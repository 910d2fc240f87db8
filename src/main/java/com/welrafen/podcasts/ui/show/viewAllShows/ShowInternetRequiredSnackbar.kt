/*
 * Shows the localized internet-required text in an indefinite snackbar when the screen state has a
 * non-empty error; the error text itself is not shown.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import android.content.Context

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

import com.welrafen.podcasts.R

suspend fun showInternetRequiredSnackbar(
    state: ScreenState,
    snackBarHostState: SnackbarHostState,
    context: Context
) {
    state.error.also { message ->
        if (message.isNullOrEmpty().not()) {
            val error = context.getString(R.string.internet_required)
            // Suspends until the snackbar is dismissed, which Indefinite leaves to the user or to
            // other code.
            snackBarHostState.showSnackbar(error, duration = SnackbarDuration.Indefinite)
        }
    }
}
