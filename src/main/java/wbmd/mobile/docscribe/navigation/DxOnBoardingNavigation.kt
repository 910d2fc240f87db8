/*
 * Shows the diagnostic onboarding flow inside a modal bottom sheet, with a nested navigation graph
 * for the onboarding page and the passkey register and authenticate screens. A Navigator fetched
 * from Koin drives NavigationWrapper, whose receiver becomes the NavHost controller, and the
 * sheet's back icon calls navigateUp on it. Top-bar actions pass through a shared MutableState:
 * the register screen may fill it, and the sheet reads it on each recomposition. The preview at
 * the end renders the flow with no-op callbacks.
 */
package wbmd.mobile.docscribe.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope
import org.koin.core.qualifier.named
import kotlin.reflect.typeOf
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.ModalSheetWrapperPage
import wbmd.mobile.composetoolkit.components.NavigationIcon
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.composetoolkit.navigation.NavigationWrapper
import wbmd.mobile.composetoolkit.navigation.composableWrapper
import wbmd.mobile.docscribe.config.DxPrefs
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding.DxOnBoardingEvent
import wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding.DXOnBoardingPage
import wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding.DxOnBoardingViewModel
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateScreen
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateState
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateViewModel
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterScreen
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterState
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterViewModel
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper

@Composable
fun OnBoardingNavigation(sheetState: SheetState,
                         itComesFromScribe:Boolean = false,
                         shouldShowBackButton:Boolean,
                         dxPrefs: DxPrefs,
                         scribePrefs: ScribePrefs,
                         onDismiss: () -> Unit,
                         onLeaveDx:()->Unit,
){
    val qualifier = named("dx_navigator_modal")
    val scope = currentKoinScope()
    // Keyed on the qualifier and the Koin scope, so recompositions reuse the same navigator and
    // look it up again only when the scope changes.
    val navigator:Navigator = remember(qualifier, scope) {
        scope.get(qualifier)
    }
    val coroutineScope = rememberCoroutineScope()
    PasskeyHelper.isPasskeyRegistered()
    // Remembered against the coroutine scope and navigator so the sheet receives a stable
    // callback. navigateUp runs in a launched coroutine because the lambda itself is not
    // suspending.
    val onBackClick = remember(coroutineScope, navigator) {
        {
            coroutineScope.launch {
                navigator.navigateUp()
            }
            // Makes the lambda's result Unit instead of the Job returned by launch, so it fits a
            // () -> Unit slot.
            Unit
        }
    }

    // Starts as null, which the sheet turns into an empty actions row. Only PasskeyRegisterScreen
    // is handed this state, so it is the only screen here that can put actions into the sheet
    // header.
    val sheetContent: MutableState<(@Composable RowScope.() -> Unit)?> =
        remember {
            mutableStateOf<(@Composable RowScope.() -> Unit)?>(null)
        }
    ModalSheetWrapperPage(
        sheetState = sheetState,
        navigationIcon   = if(shouldShowBackButton) NavigationIcon.Default else NavigationIcon.None,
        onBackDefault    = onBackClick,
        actions          = sheetContent.value ?: { },
        onDismiss        = onDismiss
    )
    {
        NavigationWrapper(navigator, onDismiss) {
            // The NavHost starts wherever the navigator says, not at the graph's own
            // OnBoardingScreen start, so a caller can open the sheet directly on a passkey screen.
            val startDestination = navigator.startDestination
            // Rebuilt only when the scribePrefs instance changes; the screens inside capture that
            // instance.
            val onBoardingNavigationGraph: NavGraphBuilder.() -> Unit =
                remember(scribePrefs) {  {
                    navigation<DxDestination.OnBoardingGraph>(
                        startDestination = DxDestination.OnBoardingScreen,
                    ) {
                        composableWrapper<DxDestination.OnBoardingScreen,
                                DxOnBoardingViewModel>{ _ ->
                            val viewModel = this

                            DXOnBoardingPage(
                                viewModel = viewModel,
                            )
                        }
                        composableWrapper<DxDestination.PasskeyRegisterScreen,
                                PasskeyRegisterViewModel>{ _ ->
                            val viewModel = this
                            PasskeyRegisterScreen(
                                viewModel = viewModel,
                                actionsState = sheetContent,
                                scribePrefs = scribePrefs,
                            )
                        }
                        // Registers Boolean with NavType.BoolType so that a Boolean field on this
                        // destination can be written into, and read back from, the route.
                        composableWrapper<DxDestination.PasskeyAuthenticateScreen,
                                PasskeyAuthenticateViewModel>(
                            typeMap = mapOf(typeOf<Boolean>() to NavType.BoolType)
                        ){ _ ->
                            val viewModel = this
                            PasskeyAuthenticateScreen(
                                viewModel = viewModel,
                                scribePrefs = scribePrefs,
                            )
                        }
                    }
                }
                }
            // The receiver given by NavigationWrapper serves as the navController, tying this
            // graph to the Koin-provided navigator.
            NavHost(
                navController = this,
                startDestination = startDestination,
                builder = onBoardingNavigationGraph
            )
        }
    }
}

@PhonePreview
@Composable
private fun OnBoardingNavigationPreview() {
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    // Builds real preference objects from the preview's context, because the composable needs
    // concrete instances.
    val dxPrefs = DxPrefs(LocalContext.current)
    val scribePrefs = ScribePrefs(LocalContext.current)
    val onDismiss: () -> Unit = remember {
        {}
    }
    val onLeaveDx: () -> Unit = remember {
        {}
    }
    // Positional arguments: itComesFromScribe is false and shouldShowBackButton is true, so the
    // preview shows the default back icon.
    OnBoardingNavigation(sheetState, false,true,dxPrefs,scribePrefs,onDismiss, onLeaveDx)
}
