/*
 * A route whose built route is always the fixed "home" string, with no arguments.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import wbmd.mobile.docscribe.navigation.NavigationRoute

object HomeNavigation : NavigationRoute {
    private const val root: String = "home"
    const val route: String = root

    override fun buildRoute(): String = route
}
