/*
 * Shows a Snackbar on a given view after a short delay, with white message text of up to ten
 * lines, a colour resource background and an optional action button.
 */
package com.welrafen.decisionpoint

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

class Utils {
    companion object {
        fun showSnackBar(
            layout: View?, length: Int, message: String?, action: String?, actionListener: View.OnClickListener?,
        ) {
            // A null view, or one without a context, returns without posting anything.
            if (layout == null || layout.context == null) {
                return
            }
            // The build-and-show work runs 200 ms later through the view's message queue.
            layout.postDelayed({
                val snackbar: Snackbar = Snackbar.make(layout, message ?: "Unknown Error", length)
                // The action is added only when its text has a character above a space and a
                // listener is given; for example "  " trims to empty and is skipped.
                if (action != null &&
                    action.trim { it <= ' ' }.equals("", ignoreCase = true).not() &&
                    actionListener != null) {
                    snackbar.setAction(action, actionListener)
                    snackbar.setActionTextColor(
                        ContextCompat.getColor(
                            layout.context,
                            R.color.snackbar_action
                        )
                    )
                }

                val snackBarView: View = snackbar.view
                // Styles the Material library's own message TextView inside the Snackbar.
                val textView: TextView = snackBarView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(Color.WHITE)
                textView.maxLines = 10

                snackBarView.setBackgroundColor(
                    ContextCompat.getColor(
                        layout.context,
                        R.color.snackbar_bg
                    )
                )
                snackbar.show()
            }, 200)
        }
    }
}
