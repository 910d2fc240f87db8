/*
 * Keeps the session and callback of the explanation dialog, which ExplanationDialogJob fills in
 * while the dialog is shown.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.explanation

import com.solraren.android.analytics.internal.features.dialog.DialogCallback
import com.solraren.android.analytics.internal.features.dialog.DialogLifecycle
import com.solraren.android.analytics.internal.features.dialog.DialogSession
import com.solraren.android.core.features.preferences.PreferencesStore
import com.solraren.core.util.LiveActivityProvider

internal class ExplanationDialogPresenter(
    val liveActivityProvider: LiveActivityProvider,
    private val preferenceStore: PreferencesStore,
    private val onDismissed: () -> Unit,
) : DialogLifecycle {

    internal var callback: DialogCallback? = null
    internal var dialog: DialogSession? = null

    /**
     * onDismissed runs before the session and callback are cleared; clearing both leaves the
     * presenter holding nothing from the old dialog, ready for another show.
     */
    override fun dismiss() {
        onDismissed()
        dialog = null
        callback = null
    }

    override fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }
}
