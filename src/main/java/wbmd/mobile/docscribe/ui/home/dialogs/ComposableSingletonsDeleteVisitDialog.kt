/*
 * Holds fixed composable bodies for the delete-visit dialog: two button labels and one preview.
 * The preview draws DeleteVisitDialog with a sample Transcript and an empty callback. Each body is
 * a val on an object, so it is created once and every caller reuses the same lambda.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.Theme

object `ComposableSingletons$DeleteVisitDialogKt` {
    /**
     * The delete label takes the theme's error color, which sets it apart from the cancel label
     * below. stringResource looks up the text at composition time.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.docs_delete),
            color = Theme.colors.error,
        )
    }

    /**
     * This is the cancel label in the primary color. Its RowScope receiver means it can only run
     * inside a row-shaped slot.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.docs_cancel),
            color = Theme.colors.primary,
        )
    }

    // Preview with placeholder data
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_3: @Composable () -> Unit = {
        DeleteVisitDialog(
            Transcript(1, "", "Jon Snow", "123", SummaryStatus.NOT_SUMMARIZED, "123"),
            { },
        )
    }
}
