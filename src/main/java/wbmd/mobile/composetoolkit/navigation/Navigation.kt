/*
 * Connects a Navigator's stream of NavigationAction events to a Compose NavHostController and
 * registers typed destinations whose ViewModels Koin builds from the route object.
 * NavigationWrapper creates the controller, collects navigator.navigationActions through
 * ObserveAsEvents and applies each action, then runs content with the controller as receiver so
 * the caller can build its NavHost on it. composableWrapper decodes each back stack entry into T,
 * resolves V with that route, and hands both to content. The four slide functions supply the
 * default 300 ms horizontal transitions.
 */
package wbmd.mobile.composetoolkit.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navOptions
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import kotlin.reflect.KType
import kotlin.reflect.cast
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import wbmd.mobile.composetoolkit.components.ObserveAsEvents

@Composable
fun NavigationWrapper(
    navigator: Navigator,
    onLeave: () -> Unit,
    content: @Composable NavHostController.() -> Unit
) {
    // The controller is remembered across recompositions, so actions and content always act on the
    // same back stack.
    val controller = rememberNavController()
    // Only PopToRoot whose options build to these empty options pops back to the start destination
    val emptyNavOptions = navOptions {}

    ObserveAsEvents(
        flow = navigator.navigationActions,
        onEvent = { action ->
            when (action) {
                is NavigationAction.Navigate -> controller.navigate(
                    route = action.destination,
                    builder = action.navOptions
                )

                NavigationAction.NavigateUp -> controller.navigateUp()
                is NavigationAction.PopToRoot -> {
                    // The action's builder lambda is run into NavOptions and compared by equality.
                    // Any setting, such as a popUpTo, makes this navigate to
                    // navigator.startDestination with those options. A lambda that sets nothing
                    // pops instead.
                    if (navOptions(action.navOptions) != emptyNavOptions) {
                        controller.navigate(
                            route = navigator.startDestination,
                            builder = action.navOptions,
                        )
                    } else {
                        // Pops down to the graph's start destination but keeps it (inclusive =
                        // false), so the start screen ends up on top.
                        controller.popBackStack(
                            destinationId = controller.graph.findStartDestination().id,
                            inclusive = false
                        )
                    }
                }

                is NavigationAction.DeepLink -> controller.navigate(
                    deepLink = action.uri,
                    navOptions = navOptions(action.navOptions)
                )

                is NavigationAction.SaveData<*> -> controller.previousBackStackEntry?.savedStateHandle?.set(action.key, action.data)
                is NavigationAction.RestoreData<*> -> {
                    // SaveData writes to the previous entry, so the value is read here after going
                    // back to that screen. A missing key completes the result with null. A stored
                    // value of another type makes cast throw instead of completing.
                    val result = controller.currentBackStackEntry?.savedStateHandle?.get<Any>(action.key)
                    action.result.complete(result?.let { action.kClass.cast(it) })
                }
                NavigationAction.OnLeave -> onLeave()
            }
        }
    )


    // Runs after the event collector is set up, in the same composition.
    controller.content()
}


/**
 * T and V are reified so that composable, toRoute and koinViewModel can resolve them by type. No
 * deep links are registered, and typeMap must cover any custom argument types in T.
 */
inline fun <reified T: Destination, reified V: ViewModel> NavGraphBuilder.composableWrapper(
    noinline enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?) = ::slideInToLeft,
    noinline exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?) = ::slideOutToLeft,
    noinline popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?) = ::slideInToRight,
    noinline popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?) = ::slideOutToRight,
    typeMap: Map<KType, NavType<*>> = emptyMap(),
    noinline content: @Composable V.(T) -> Unit
) {
    composable<T>(
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = popEnterTransition,
        popExitTransition = popExitTransition,
        typeMap = typeMap,
        deepLinks = emptyList()
    ) { backStackEntry ->
        val destination: T = backStackEntry.toRoute<T>()
        // The decoded route is passed as a Koin parameter, so V's definition can take the
        // destination's arguments.
        val viewModel: V = koinViewModel<V>(
            parameters = { parametersOf(destination) }
        )

        content(viewModel, destination)
    }
}


/**
 * Default enter for forward navigation, where new content slides in moving left.
 */
fun slideInToLeft(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
    return scope.slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Left,
        animationSpec = tween(300)
    )
}

/**
 * Default pop enter, where the revealed screen slides in moving right.
 */
fun slideInToRight(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
    return scope.slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Right,
        animationSpec = tween(300)
    )
}

/**
 * Default exit for forward navigation, where the old screen slides out to the left.
 */
fun slideOutToLeft(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
    return scope.slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Left,
        animationSpec = tween(300)
    )
}

/**
 * Default pop exit, where the closing screen slides out to the right.
 */
fun slideOutToRight(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
    return scope.slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Right,
        animationSpec = tween(300)
    )
}
