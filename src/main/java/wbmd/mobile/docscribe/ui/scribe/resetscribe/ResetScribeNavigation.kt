/*
 * Navigation destination for the reset screen, where route and buildRoute yield the same fixed
 * string.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import wbmd.mobile.docscribe.navigation.NavigationRoute

object ResetScribeNavigation : NavigationRoute {
    private const val root = "reset_screen"

    const val route = root

    override fun buildRoute(): String = root
}
