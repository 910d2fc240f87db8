/*
 * Supplies a fixed settings route; buildRoute returns the same string as the companion's route
 * constant.
 */
package wbmd.mobile.docscribe.ui.scribe.settings

import wbmd.mobile.docscribe.navigation.NavigationRoute

class SettingsNavigation: NavigationRoute {

    override fun buildRoute(): String = "$root"

    companion object {
        private const val root = "settings"
        const val route = root
    }

}
