/*
 * Navigation route for the settings screen; buildRoute returns the fixed string from the companion
 * and takes no arguments.
 */
package wbmd.mobile.docscribe.ui.settings

import wbmd.mobile.docscribe.navigation.NavigationRoute

class SettingsNavigation: NavigationRoute {

    override fun buildRoute(): String {
        return route
    }

    companion object {
        private const val root = "settings"
        const val route = root
    }
}
