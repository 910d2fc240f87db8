/*
 * Supplies the terms screen's navigation route; buildRoute returns the plain root string, which
 * equals route and takes no arguments.
 */
package wbmd.mobile.docscribe.ui.scribe.terms

import wbmd.mobile.docscribe.navigation.NavigationRoute

object TermsAndConditionNavigation : NavigationRoute {
    private const val root = "termsandcondition"
    const val route = "termsandcondition"
    override fun buildRoute(): String {
        return root
    }
}
