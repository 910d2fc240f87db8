/*
 * Navigation route for the inactivity screen, a fixed string that takes no arguments.
 */
package wbmd.mobile.docscribe.ui.inactivity

import wbmd.mobile.docscribe.navigation.NavigationRoute

object InactivityNavigation : NavigationRoute {
	private const val root = "inactivity_screen"
	const val route: String = root
	override fun buildRoute(): String = route
}
