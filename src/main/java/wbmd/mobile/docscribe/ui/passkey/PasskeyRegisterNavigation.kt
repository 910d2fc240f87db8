/*
 * Gives the passkey registration screen one fixed navigation route that takes no arguments.
 */
package wbmd.mobile.docscribe.ui.passkey

import wbmd.mobile.docscribe.navigation.NavigationRoute

object PasskeyRegisterNavigation: NavigationRoute {

    private const val root = "passkey_register_screen"
    const val route = root

    /**
     * Returns the same constant as route, so both always match.
     */
    override fun buildRoute(): String {
        return root
    }

}
