/*
 * Builds the edit-contact screen from a navigation back stack entry: it decodes the entry's route,
 * gets an EditContactViewModel through Koin from the current ViewModelStoreOwner with that route
 * as its parameter, and passes both to the content lambda given at construction.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import wbmd.mobile.dialer.ui.screens.contacts.EditContactViewModel

class EditContactComposableWrapper(
    private val content: @Composable (EditContactViewModel, DialerDestination.EditContactScreen) -> Unit,
) {
    @OptIn(KoinInternalApi::class)
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Decodes the entry's stored arguments into the typed EditContactScreen route.
        val destination = backStackEntry.toRoute<DialerDestination.EditContactScreen>()
        // The route is handed to the view model as its Koin parameter
        val parameters = remember(destination) { { parametersOf(destination) } }
        // Throws IllegalStateException when the composition provides no owner, because the view
        // model needs a store to live in.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = defaultExtras(viewModelStoreOwner)
        val scope = currentKoinScope()
        // If the store already holds an instance for this class, that instance comes back, so the
        // parameters only take effect on first creation.
        val editContactViewModel = resolveViewModel(
            EditContactViewModel::class,
            viewModelStoreOwner.viewModelStore,
            null,
            extras,
            null,
            scope,
            parameters,
        )

        content(
            editContactViewModel,
            destination
        )
    }
}
