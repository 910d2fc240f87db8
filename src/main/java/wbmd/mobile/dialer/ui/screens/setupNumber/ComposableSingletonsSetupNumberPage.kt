/*
 * Holds one shared composable lambda that draws the create-number page for a create-number
 * destination.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber

import androidx.compose.runtime.Composable
import wbmd.mobile.dialer.ui.navigation.DialerDestination
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.CreateNumberPage
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.CreateNumberViewModel

@Suppress("all")
public object ComposableSingletonsSetupNumberPage {
    /**
     * The destination argument is ignored, and the page is always called with its second argument
     * set to true.
     */
    internal val lambda587696382: @Composable (CreateNumberViewModel,
            DialerDestination.CreateNumberScreen) -> Unit = { viewModel: CreateNumberViewModel,
        _: DialerDestination.CreateNumberScreen ->
        CreateNumberPage(viewModel, true)
    }
}
