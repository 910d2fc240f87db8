package com.welrafen.podcasts.api

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.welrafen.podcasts.R
import com.welrafen.podcasts.util.customShow

/**
 * NetworkState is a data class representing the state of a network operation.
 * It can be in one of three states: RUNNING, SUCCESS, or FAILED.
 *
 * @param status Status of the network operation.
 * @param msg Message about the result of the network operation.
 */
data class NetworkState private constructor(
    val status: Status,
    val msg: String? = null,
    val errorBody: String? = null,
    val retryAction: (() -> Unit)? = null,
) {
    /**
     * Companion object for NetworkState.
     */
    companion object {

        /**
         * Creates a new NetworkState instance representing a failed network operation.
         *
         * @param msg Message about the result of the network operation.
         * @param errorBody Error body returned for the failed request.
         * @param retryAction Action run when the user taps retry.
         * @return A new NetworkState instance representing a failed network operation.
         */
        fun error(
            msg: String?,
            errorBody: String? = null,
            retryAction: (() -> Unit)? = null,
        ): NetworkState {
            return NetworkState(Status.FAILED, msg, errorBody, retryAction)
        }

        /**
         * A NetworkState instance representing a successful network operation.
         */
        val LOADED = NetworkState(Status.SUCCESS)

        /**
         * A NetworkState instance representing a running network operation.
         */
        val LOADING = NetworkState(Status.RUNNING)

        /**
         * A NetworkState instance representing a failed network operation.
         */
        val FAILED = NetworkState(Status.FAILED)
    }

    fun showSnackBar(view: View?): Snackbar? {
        // A null view, or one without a context, returns null and shows nothing. FAILED states
        // stay on screen until dismissed; all others use the short duration.
        view?.context?.let { ctx ->
            val duration = if (status != Status.FAILED) Snackbar.LENGTH_SHORT else Snackbar.LENGTH_INDEFINITE

            // A null or empty message falls back to the internet_required string.
            val message = msg.takeUnless {
                it.isNullOrEmpty()
            } ?: ctx.getString(R.string.internet_required)

            val snackbarObject = Snackbar.make(view, message, duration)
            // The retry button is added only when a retry action was given.
            if(retryAction != null) {
                snackbarObject.setAction(R.string.podcast_action_retry){retryAction.invoke()}
                snackbarObject.setActionTextColor(ContextCompat.getColor(ctx, R.color.link_blue))
            }

            val runnable = Runnable {
                snackbarObject.customShow()
            }

            // The snackbar is shown 200 ms after posting, so the object returned below is not yet
            // visible when the caller gets it.
            view.postDelayed(runnable, 200)

            return snackbarObject
        }

        return null
    }
}
