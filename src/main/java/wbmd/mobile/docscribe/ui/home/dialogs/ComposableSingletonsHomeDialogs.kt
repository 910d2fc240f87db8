/*
 * Renders HomeAlerts for a preview. It passes a HomeState holding a DIALOG-type alert for
 * Alert.Home.NEW_TRANSCRIPT with isPreview set to true, plus an empty callback.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.runtime.Composable
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.ui.home.HomeState

/**
 * Only alertState and isPreview are named, so every other HomeState field keeps its default value.
 */
object `ComposableSingletons$HomeDialogsKt` {
    // Preview showing the new transcript alert
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable () -> Unit = {
        HomeAlerts(
            HomeState(
                alertState = AlertState(AlertType.DIALOG, Alert.Home.NEW_TRANSCRIPT),
                isPreview = true,
            ),
            { },
        )
    }
}
