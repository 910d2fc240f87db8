package com.raltelor.android.util

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * An error the app reports to the user: [showSnackBar] shows its message (with an action such as
 * "Retry") until [dismissSnackBar]. Written from its callers.
 */
class RaltelorException(message: String?) : Exception(message) {

    private var snackbar: Snackbar? = null

    /** Shows the message on [view] for [duration] (a Snackbar length), with [actionText] running [action]; nothing without a view. */
    @JvmOverloads
    fun showSnackBar(view: View?, duration: Int, actionText: String? = null, action: View.OnClickListener? = null) {
        view ?: return
        snackbar = Snackbar.make(view, message.orEmpty(), duration).also { bar ->
            if (actionText != null && action != null) bar.setAction(actionText, action)
            bar.show()
        }
    }

    fun dismissSnackBar() {
        snackbar?.dismiss()
        snackbar = null
    }
}
