/*
 * Shows the snapshot explanation dialog and sends its content to the presenter. show builds a
 * DialogSession and shows it only when a live activity exists. It then stores the session on the
 * presenter and passes a DialogConfig to the presenter's callback. The config's button action is
 * DismissExplanationAction, built with the same presenter.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.explanation

import com.solraren.android.R
import com.solraren.android.analytics.internal.features.dialog.DialogButton
import com.solraren.android.analytics.internal.features.dialog.DialogConfig
import com.solraren.android.analytics.internal.features.dialog.DialogImage
import com.solraren.android.analytics.internal.features.dialog.DialogSession
import com.solraren.android.analytics.internal.features.dialog.DialogText

internal class ExplanationDialogJob(
    private val controller: ExplanationDialogPresenter,
) {
    suspend fun show() {
        val dialog = DialogSession().apply {
            controller.liveActivityProvider.liveActivity?.let { activity ->
                show(activity, controller)
            }
        }
        controller.apply {
            this.dialog = dialog
            // The callback is read only after the session has been shown, so a callback registered
            // through setCallback during show is the one used; if none is set, no config is sent.
            callback?.invoke(
                DialogConfig(
                    title = DialogText.DialogTextResource(R.string.solraren_snapshot_explanation_title),
                    message = DialogText.DialogTextResource(R.string.solraren_snapshot_explanation_message),
                    image = DialogImage.DialogImageResource(R.drawable.solraren_swipe_up),
                    button = DialogButton(
                        textId = R.string.solraren_snapshot_explanation_button,
                        action = DismissExplanationAction(controller),
                    )
                )
            )
        }
    }
}
