/*
 * Navigation route for the permission screen; route and buildRoute both yield the fixed root
 * string.
 */
package wbmd.mobile.docscribe.ui.permission

import wbmd.mobile.docscribe.navigation.NavigationRoute

object PermissionNavigation : NavigationRoute {
    private const val root = "permission_screen"
    const val route: String = root

    override fun buildRoute(): String = root
}
