/*
 * Describes the summary template screen as a navigation destination. The template id is a required
 * path segment, and the change flag and original template id are optional query arguments.
 * buildRoute produces a concrete path for the route pattern, and the SavedStateHandle constructor
 * reads the same argument keys back on arrival.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import wbmd.mobile.docscribe.navigation.NavigationRoute

class SummaryTemplateNavigation(
    val summaryTemplateId: Int,
    val isSummaryChange: Boolean = false,
    val originalTemplateId: Int = 0
) : NavigationRoute {

    companion object {
        private const val root = "summary"
        private const val templateArg = "template"
        private const val isSummaryChangeArg = "isSummaryChange"
        private const val originalTemplateIdArg = "originalTemplateId"
        /**
         * The pattern's placeholder names must match the argument names in navArgs so the
         * navigation library can fill each typed argument.
         */
        const val route = "$root/{$templateArg}?isSummaryChange={$isSummaryChangeArg}&originalTemplateId={$originalTemplateIdArg}"

        const val SELECTED_TEMPLATE_KEY = "selected_template"
        const val SELECTED_TEMPLATE_NAME = "selected_template_name"
        /**
         * Only the template id has no default. A route that omits the query parameters still
         * resolves to false and 0.
         */
        val navArgs: List<NamedNavArgument> = listOf(
            navArgument(templateArg) { type = NavType.IntType },
            navArgument(isSummaryChangeArg) {
                type = NavType.BoolType
                defaultValue = false
            },
            navArgument(originalTemplateIdArg) {
                type = NavType.IntType
                defaultValue = 0
            }
        )
    }

    /**
     * Missing template or original ids throw IllegalArgumentException. A missing change flag falls
     * back to false instead.
     */
    constructor(savedStateHandle: SavedStateHandle) : this(
        savedStateHandle.get<Int>(templateArg) ?: throw IllegalArgumentException("Required value was null."),
        savedStateHandle.get<Boolean>(isSummaryChangeArg) ?: false,
        savedStateHandle.get<Int>(originalTemplateIdArg) ?: throw IllegalArgumentException("Required value was null.")
    )

    /**
     * For example, id 5 with default values gives
     * "summary/5?isSummaryChange=false&originalTemplateId=0".
     */
    override fun buildRoute(): String =
        "$root/$summaryTemplateId?$isSummaryChangeArg=$isSummaryChange&$originalTemplateIdArg=$originalTemplateId"
}
