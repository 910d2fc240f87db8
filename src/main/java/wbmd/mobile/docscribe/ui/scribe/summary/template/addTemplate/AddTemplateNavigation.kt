/*
 * Builds the route for the add-template destination, with an integer template id as a path
 * argument whose default is -1.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import wbmd.mobile.docscribe.navigation.NavigationRoute

class AddTemplateNavigation(
    val templateId: Int = -1,
) : NavigationRoute {
    /**
     * Reads the id back from saved state and uses -1 when it is absent, matching the nav argument
     * default.
     */
    constructor(savedStateHandle: SavedStateHandle) : this(
        savedStateHandle.get<Int>(templateArg) ?: -1,
    )

    companion object {
        private const val templateArg = "template_id"

        private const val root = "add_template"

        val navArgs: List<NamedNavArgument> = listOf(
            navArgument(templateArg) {
                type = NavType.IntType
                defaultValue = -1
            },
        )

        const val route = "$root/{$templateArg}"
    }

    /**
     * For templateId 5 this gives add_template/5, which fits the route pattern.
     */
    override fun buildRoute(): String = "$root/$templateId"
}
