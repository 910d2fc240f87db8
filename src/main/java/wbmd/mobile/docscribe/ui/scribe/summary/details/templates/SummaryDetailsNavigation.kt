/*
 * Defines the summary details route by integer id. The route pattern and navArgs register the id
 * as an IntType argument, buildRoute fills it in, and the secondary constructor reads it back from
 * saved state.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.details.templates

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import wbmd.mobile.docscribe.navigation.NavigationRoute

class SummaryDetailsNavigation(val id: Int) : NavigationRoute {
    /**
     * Throws when the id is missing, so this screen must be reached through a route that carries
     * the id.
     */
    constructor(savedStateHandle: SavedStateHandle) : this(
        savedStateHandle.get<Int>(idArg) ?: throw IllegalArgumentException("Required value was null.")
    )

    /**
     * For example, id 7 gives "summary_details/7".
     */
    override fun buildRoute(): String = "$root/$id"

    companion object {
        private const val idArg = "id"
        private const val root = "summary_details"
        const val route = "$root/{$idArg}"

        val navArgs: List<NamedNavArgument> = listOf(
            navArgument(idArg) { type = NavType.IntType }
        )
    }
}
