/*
 * Resolves the passkey-registration screen's ViewModel from Koin using the route decoded from a
 * back stack entry, then passes both to the supplied content.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import wbmd.mobile.composetoolkit.navigation.Destination
import wbmd.mobile.dialer.ui.screens.passkey.PasskeyRegisterViewModel

internal class PasskeyRegisterComposableWrapper(
    private val content: @Composable (PasskeyRegisterViewModel, Destination) -> Unit,
) {
    @Composable operator fun invoke(scope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // Decodes the entry's stored arguments into the typed PasskeyRegisterScreen route that
        // both the ViewModel and the content receive.
        val destination =
            navEntry.toRoute<DialerDestination.PasskeyRegisterScreen>()
        val viewModel: PasskeyRegisterViewModel =
            koinViewModel {
                parametersOf(destination)
            }
        content(viewModel, destination)
    }
}
