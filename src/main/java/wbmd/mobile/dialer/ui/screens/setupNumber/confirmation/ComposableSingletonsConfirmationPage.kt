/*
 * Holds preview composables for the confirmation screen as singleton lambdas. fabPreview draws the
 * add button with a no-op click. confirmationPreview builds a ConfirmationState with two sample
 * office numbers, then renders it in a Page titled from a string resource, and reuses fabPreview
 * as that page's floating action button.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.confirmation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.domain.models.OfficeNumber

object ComposableSingletonsConfirmationPage {
    internal val fabPreview: @Composable () -> Unit = {
        FABAddOfficeNumber(onClick = {})
    }

    /**
     * The Page content lambda ignores its parameter and passes the sample state, true and a no-op
     * callback to ConfirmationView. remainingPhoneNumber keeps its default of 0.
     */
    internal val confirmationPreview: @Composable () -> Unit =
        {
            val viewModel =
                ConfirmationState(
                    officeNumbers =
                        mutableListOf(
                            OfficeNumber(
                                officeName = "Office 1",
                                phoneNumber = "1234567890"
                            ),
                            OfficeNumber(
                                officeName = "Office 2",
                                phoneNumber = "0987654321"
                            )
                        )
                )

            Page(
                title = stringResource(R.string.dialer_your_office_number),
                onLoadPage = {},
                floatingActionButton = fabPreview,
                content = { _ ->
                    ConfirmationView(viewModel, true, {})
                }
            )
        }
}
