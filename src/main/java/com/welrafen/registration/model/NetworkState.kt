/*
 * Represents the state of a network request as a status, an optional message and an optional retry
 * callback, and can show that state to the user as a Snackbar. The constructor is private, so
 * instances come only from the companion: three shared constants for success and loading, and
 * error() for failures.
 */
package com.welrafen.registration.model

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.welrafen.registration.R
import com.welrafen.registration.util.customShow

/**
 * [NetworkState] model class that defines all the possible states of network
 */
data class NetworkState private constructor(
        val status: Status,
        val msg: String? = null,
        val retryAction: (() -> Unit)? = null
) {
    fun showSnackBar(view: View?): Snackbar? {
        if (view == null || view.context == null) {
            return null
        }

        // With a retry action the bar stays up until the user acts on it; without one it hides
        // after the short duration.
        val length = if (retryAction == null) Snackbar.LENGTH_SHORT else Snackbar.LENGTH_INDEFINITE
        // A null or empty message falls back to the generic error string.
        val msgText = if (msg.isNullOrEmpty()) view.context!!.getString(R.string.wbmd_reg_error_generic) else msg
        val snackBar = Snackbar.make(view, msgText, length)

        retryAction?.let { action ->
            snackBar.setAction(R.string.wbmd_reg_retry) {
                action()
            }
            snackBar.setActionTextColor(ContextCompat.getColor(view.context, R.color.action_accent))
        }

        // The bar is shown 200 ms later through the view, so the returned Snackbar may not be
        // visible yet when the caller gets it.
        view.postDelayed({
            snackBar.customShow()
        }, 200)

        return snackBar
    }

    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        val LOADING_W_SPINNER = NetworkState(Status.RUNNING_LOADING)

        fun error(msg: String?, retryAction: (() -> Unit)? = null): NetworkState {
            return NetworkState(Status.FAILED, msg, retryAction)
        }
    }
}
