/*
 * Implements Navigator over the NavController and back callback stored by setController. Every
 * NavController call goes through a null-safe chain, so those methods do nothing before
 * setController or after clear; navigateOut still works after clear because clear leaves onBack
 * set. saveData writes to the previous entry's SavedStateHandle and restoreData reads the current
 * entry's, so a value saved before popping back is read by the screen shown after the pop.
 */
package wbmd.mobile.docscribe.navigation

import android.os.Parcelable

import androidx.navigation.NavController

import wbmd.mobile.docscribe.utils.findActivity

class NavigatorImpl : Navigator {
    private var navController: NavController? = null
    private var onBack: (() -> Unit)? = null

    override fun setController(navController: NavController, onBack: () -> Unit) {
        this.navController = navController
        this.onBack = onBack
    }

    override fun clear() {
        navController = null
    }

    /**
     * With removeCurrent, the entry being left is popped inclusively and the new route becomes the
     * graph's start. When there is no current entry, or it has no route, the builder returns early
     * and navigation happens without the pop.
     */
    override fun navigate(route: NavigationRoute, removeCurrent: Boolean) {
        navController?.navigate(route.buildRoute()) {
            // Replace the current destination and make the new route the graph's start
            if (removeCurrent) {
                val previousRoute = navController?.currentBackStackEntry ?: return@navigate
                previousRoute.destination.route?.let { popUpTo(it) {
                    inclusive = true
                } } ?: return@navigate

                navController?.graph?.setStartDestination(route.buildRoute())
            }
        }
    }

    override fun navigateToRoot() {
        navController?.graph?.startDestinationId?.let {
            // Pops back to the "home" route and keeps it; the startDestinationId check only
            // requires a graph to be set.
            navController?.popBackStack("home", inclusive = false)
        }
    }

    override fun navigateOut() {
        onBack?.invoke()
    }

    override fun navigateOutToScribe() {
        navController?.graph?.clear()
        navController?.context?.findActivity()?.finish()
    }

    override fun popBackStack() {
        navController?.popBackStack()
    }

    override fun <T : Parcelable> saveData(data: T, key: String) {
        navController?.previousBackStackEntry?.savedStateHandle?.set(key, data)
    }

    override fun <T> saveData(data: T, key: String) {
        navController?.previousBackStackEntry?.savedStateHandle?.set(key, data)
    }

    override fun <T : Parcelable> restoreData(key: String): T? {
        return navController?.currentBackStackEntry?.savedStateHandle?.get<T>(key)
    }

    override fun <T> restoreData(key: String, isPrimitive: Boolean): T? {
        return navController?.currentBackStackEntry?.savedStateHandle?.get<T>(key)
    }
}
