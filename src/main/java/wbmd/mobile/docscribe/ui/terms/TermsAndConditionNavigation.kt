/*
 * Names the terms screen's navigation route; buildRoute returns the same fixed string as route,
 * with no arguments.
 */
package wbmd.mobile.docscribe.ui.terms

import wbmd.mobile.docscribe.navigation.NavigationRoute

object TermsAndConditionNavigation : NavigationRoute {
    private const val root = "termsandcondition"
    override fun buildRoute(): String {
        return "termsandcondition"
    }
    const val route = "termsandcondition"
}
