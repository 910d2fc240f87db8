/*
 * A destination that builds the route string that NavigatorImpl hands to NavController.
 */
package wbmd.mobile.docscribe.navigation

interface NavigationRoute {
    fun buildRoute(): String
}
