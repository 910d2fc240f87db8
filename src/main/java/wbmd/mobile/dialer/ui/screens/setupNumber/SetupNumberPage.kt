/*
 * Shows the number setup flow as a modal sheet that holds its own navigation host with three
 * screens: create, confirmation and add-or-edit. One injected navigator drives the sheet's back
 * button, the navigation wrapper and the host's start destination. Each screen decodes its typed
 * route into arguments and hands them to a Koin view model built for that back-stack entry. The
 * caller's onDismiss goes to the sheet, to the wrapper's onLeave, and to the confirmation and
 * add-or-edit pages, but not to the create page.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import wbmd.mobile.composetoolkit.navigation.NavigationWrapper
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.composetoolkit.navigation.slideInToLeft
import wbmd.mobile.composetoolkit.navigation.slideInToRight
import wbmd.mobile.composetoolkit.navigation.slideOutToLeft
import wbmd.mobile.composetoolkit.navigation.slideOutToRight
import wbmd.mobile.dialer.common.ModalSheetWrapper
import wbmd.mobile.dialer.domain.data.CustomNavType
import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.ui.navigation.DialerDestination
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationPage
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.AddOrEditNumberPage
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.CreateNumberPage
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.CreateNumberViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.EditNumberViewModel

@Composable
internal fun SetupNumberPage(
    sheetState: SheetState,
    shoudlShowBackButton: Boolean,
    onDismiss: () -> Unit,
) {
    // The named qualifier picks the modal navigator. The same instance must serve the back button,
    // the wrapper and the host, so they all work on one back stack.
    val navigator = koinInject<Navigator>(qualifier = named("dialer_modal_navigator"))
    // This scope is tied to the composition and is cancelled when the sheet leaves it. A
    // back-button tap therefore launches navigateUp instead of calling it directly from the click
    // lambda.
    val scope = rememberCoroutineScope()
    ModalSheetWrapper(
        sheetState = sheetState,
        showBackButton = shoudlShowBackButton,
        onBackButton = { scope.launch { navigator.navigateUp() } },
        onDismiss = onDismiss
    ) {
        NavigationWrapper(
            navigator = navigator,
            onLeave = onDismiss
        ) {
            // The receiver that NavigationWrapper gives this lambda is used as the host's
            // controller.
            val navController = this
            // The start comes from the navigator, not from this graph, so the navigator decides
            // which registered route opens first.
            NavHost(
                navController = navController,
                startDestination = navigator.startDestination
            ) {
                // Entering SetupNumberGraph lands on CreateNumberScreen.
                navigation<DialerDestination.SetupNumberGraph>(
                    startDestination = DialerDestination.CreateNumberScreen
                ) {
                    createNumberContent()
                    confirmationContent(onDismiss = onDismiss)
                    addOrEditNumberContent(onDismiss = onDismiss)
                }
            }
        }
    }
}

private fun NavGraphBuilder.createNumberContent() {
    // The typeMap tells navigation how to encode Boolean and OfficeNumber route properties.
    // Without the OfficeNumber entry, toRoute could not rebuild the arguments.
    composable<DialerDestination.CreateNumberScreen>(
        typeMap = mapOf(
            typeOf<Boolean>() to NavType.BoolType,
            typeOf<OfficeNumber>() to CustomNavType.officeNumberType,
        ),
        enterTransition = ::slideInToLeft,
        exitTransition = ::slideOutToLeft,
        popEnterTransition = ::slideInToRight,
        popExitTransition = ::slideOutToRight,
    ) { backStackEntry ->
        val args = backStackEntry.toRoute<DialerDestination.CreateNumberScreen>()
        // The decoded route is passed as a factory parameter, so the view model starts with the
        // navigation arguments.
        val createNumberViewModel =
            koinViewModel<CreateNumberViewModel>(
                parameters = { parametersOf(args) }
            )

        CreateNumberPage(
            viewModel = createNumberViewModel,
            isModal = true,
        )
    }
}

private fun NavGraphBuilder.confirmationContent(onDismiss: () -> Unit) {
    // No typeMap is given, so this route relies on navigation's built-in argument types.
    composable<DialerDestination.ConfirmationScreen>(
        enterTransition = ::slideInToLeft,
        exitTransition = ::slideOutToLeft,
        popEnterTransition = ::slideInToRight,
        popExitTransition = ::slideOutToRight,
    ) { backStackEntry ->
        val args = backStackEntry.toRoute<DialerDestination.ConfirmationScreen>()
        val confirmationViewModel =
            koinViewModel<ConfirmationViewModel>(
                parameters = { parametersOf(args) }
            )

        // Swallows system back presses on this screen
        BackHandler {}

        // Back presses are swallowed here, so leaving this screen is left to ConfirmationPage and
        // its onDismiss.
        ConfirmationPage(
            viewModel = confirmationViewModel,
            isModal = true,
            onDismiss = onDismiss
        )
    }
}

private fun NavGraphBuilder.addOrEditNumberContent(onDismiss: () -> Unit) {
    // This uses the same type mapping as the create screen, because this route also carries
    // Boolean and OfficeNumber values.
    composable<DialerDestination.AddOrEditNumberScreen>(
        typeMap = mapOf(
            typeOf<Boolean>() to NavType.BoolType,
            typeOf<OfficeNumber>() to CustomNavType.officeNumberType,
        ),
        enterTransition = ::slideInToLeft,
        exitTransition = ::slideOutToLeft,
        popEnterTransition = ::slideInToRight,
        popExitTransition = ::slideOutToRight,
    ) { backStackEntry ->
        val args = backStackEntry.toRoute<DialerDestination.AddOrEditNumberScreen>()
        // Both adding and editing use EditNumberViewModel. The route arguments passed here are
        // what set it up.
        val editNumberViewModel =
            koinViewModel<EditNumberViewModel>(
                parameters = { parametersOf(args) }
            )

        // Swallows system back presses on this screen
        BackHandler {}

        AddOrEditNumberPage(
            viewModel = editNumberViewModel,
            isModal = true,
            onDismiss = onDismiss
        )
    }
}
