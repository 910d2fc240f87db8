/*
 * Hosts the navigation graph for the diagnosis flow. A shared navigation view model's lifetime is
 * tied to this composition, and a nested graph holds four screens, each paired with its own view
 * model through composableWrapper. The home screen starts with the transcript id, scribe flag and
 * patient name from the navigation view model's route. Every screen sends system back to onLeave,
 * so back leaves the whole flow instead of stepping between these screens.
 */
package wbmd.mobile.docscribe.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.navigation
import kotlin.reflect.typeOf
import wbmd.mobile.composetoolkit.navigation.NavigationWrapper
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.composetoolkit.navigation.composableWrapper
import wbmd.mobile.docscribe.extensions.ConditionNavType
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.diagnostic.dxEvidence.DxEvidencePage
import wbmd.mobile.docscribe.ui.diagnostic.dxEvidence.EvidenceViewModel
import wbmd.mobile.docscribe.ui.diagnostic.dxHistory.DXHistoryPage
import wbmd.mobile.docscribe.ui.diagnostic.dxHistory.DxHistoryViewModel
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomePage
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomeViewModel
import wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions.DxPossibleConditionsPage
import wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions.DxPossibleConditionsViewModel

@Composable
fun DxNavigation(
    navigator: Navigator,
    viewModel: DxNavigationViewModel,
    onLeave: () -> Unit,
) {
    // Keyed on Unit, this effect runs once when first composed. It reports the page load, and
    // destroy runs when the function leaves composition, so the two calls bracket the flow's
    // lifetime.
    DisposableEffect(Unit) {
        viewModel.processEvents(ViewEvent.OnPageLoaded(true))

        onDispose { viewModel.destroy() }
    }

    NavigationWrapper(
        navigator,
        onLeave,
    ) {
        NavHost(
            navController = this,
            startDestination = navigator.startDestination,
        ) {
            // The nested graph's start screen is built from the route values, so HomeScreen opens
            // first, carrying those arguments.
            navigation<DxDestination.HomeGraph>(
                startDestination =
                    DxDestination.HomeScreen(
                        viewModel.route.transcriptId,
                        viewModel.route.isInsideScribe,
                        viewModel.route.patientName,
                    ),
            ) {
                // The typeMap tells the navigation library how to encode HomeScreen's String and
                // Boolean route arguments.
                composableWrapper<DxDestination.HomeScreen, DxHomeViewModel>(
                    typeMap =
                        mapOf(
                            typeOf<String>() to NavType.StringType,
                            typeOf<String>() to NavType.StringType,
                            typeOf<Boolean>() to NavType.BoolType,
                        ),
                ) { _: DxDestination.HomeScreen ->
                    val viewModel: DxHomeViewModel = this
                    // Back on the home screen leaves the flow, and the page also receives onLeave
                    // for its own exit action.
                    BackHandler { onLeave() }
                    DxHomePage(
                        viewModel,
                        { onLeave() },
                    )
                }

                // History passes no typeMap, so its route uses the library's default argument
                // types.
                composableWrapper<DxDestination.History, DxHistoryViewModel> { _: DxDestination.History ->
                    val viewModel: DxHistoryViewModel = this
                    BackHandler { onLeave() }
                    DXHistoryPage(viewModel)
                }

                composableWrapper<DxDestination.PossibleConditions, DxPossibleConditionsViewModel>(
                    typeMap = mapOf(typeOf<String>() to NavType.StringType),
                ) { _: DxDestination.PossibleConditions ->
                    val viewModel: DxPossibleConditionsViewModel = this
                    BackHandler { onLeave() }
                    DxPossibleConditionsPage(viewModel)
                }

                // Evidence carries a DiagnosisResult, which is not a built-in argument type, so
                // ConditionNavType is registered to put it into the route and read it back.
                composableWrapper<DxDestination.Evidence, EvidenceViewModel>(
                    typeMap = mapOf(typeOf<DiagnosisResult>() to ConditionNavType),
                ) { _: DxDestination.Evidence ->
                    val viewModel: EvidenceViewModel = this
                    BackHandler { onLeave() }
                    DxEvidencePage(viewModel)
                }
            }
        }
    }
}
