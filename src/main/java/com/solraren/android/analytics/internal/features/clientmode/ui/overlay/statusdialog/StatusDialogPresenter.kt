/*
 * Keeps the session and callback of the status dialog. showDialog creates a session, shows it only
 * if a live activity exists and stores it either way. dismiss runs onDismissed, then clears the
 * session and callback.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.statusdialog

import com.solraren.android.analytics.internal.features.dialog.DialogCallback
import com.solraren.android.analytics.internal.features.dialog.DialogLifecycle
import com.solraren.android.analytics.internal.features.dialog.DialogSession
import com.solraren.core.util.LiveActivityProvider

internal class StatusDialogPresenter(
    val liveActivityProvider: LiveActivityProvider,
    private val onDismissed: () -> Unit,
) : DialogLifecycle {

    internal var callback: DialogCallback? = null
    private var dialog: DialogSession? = null

    suspend fun showDialog() {
        val session = DialogSession()
        liveActivityProvider.liveActivity?.let { activity ->
            session.show(activity, this)
        }
        // The session is stored even when no activity was available and it was never shown.
        dialog = session
    }

    override fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }

    override fun dismiss() {
        onDismissed()
        dialog = null
        callback = null
    }
}
