/*
 * Home screen route: the route constant and buildRoute() both yield the same root string.
 */
package wbmd.mobile.docscribe.ui.home

import wbmd.mobile.docscribe.navigation.NavigationRoute

object HomeNavigation : NavigationRoute {
    private const val root = "home"

    const val route = root

    override fun buildRoute(): String {
        return root
    }
}
