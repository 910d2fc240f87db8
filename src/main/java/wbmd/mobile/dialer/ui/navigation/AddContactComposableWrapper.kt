/*
 * Builds the add-contact screen for a navigation back stack entry. It decodes the entry's route
 * arguments, hands them to Koin as the ViewModel's construction parameter, then renders the
 * caller's content with both.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import wbmd.mobile.composetoolkit.navigation.Destination
import wbmd.mobile.dialer.ui.screens.contacts.AddContactViewModel

/**
 * Internal composable wrapper that bridges Navigation's [NavBackStackEntry] to Koin's ViewModel
 * resolution via [koinViewModel] with [parametersOf].
 */
internal class AddContactComposableWrapper(
    private val content: @Composable (AddContactViewModel, Destination) -> Unit,
) {
    @Composable operator fun invoke(scope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        val destination =
            navEntry.toRoute<DialerDestination.AddContactScreen>()
        // Koin uses the decoded route only when it creates the ViewModel; later recompositions
        // reuse the stored instance.
        val viewModel: AddContactViewModel =
            koinViewModel {
                parametersOf(destination)
            }
        content(viewModel, destination)
    }
}
