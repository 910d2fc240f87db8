package wbmd.mobile.docscribe.ui.scribe.tutorial

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import wbmd.mobile.docscribe.navigation.NavigationRoute

/**
 * Navigation contract for the tutorial screen.
 *
 * Encodes whether the tutorial has already been completed via a string flag.
 */
data class TutorialNavigation(val tutorialDone: String = "false") : NavigationRoute {

    /**
     * A missing argument falls back to "false", so the tutorial is treated as not done.
     */
    constructor(savedStateHandle: SavedStateHandle): this(savedStateHandle.get<String>(doneArg) ?: "false")

    companion object {
        private const val root = "tutorial"
        private const val doneArg = "done"

        // The placeholder must match doneArg; for example, TutorialNavigation("true").buildRoute()
        // gives "tutorial/true".
        const val route = "$root/{$doneArg}"

        val navArgs: List<NamedNavArgument> =
            listOf(
                navArgument(doneArg) { type = NavType.StringType },
            )
    }

    override fun buildRoute(): String {
        return "$root/$tutorialDone"
    }
}
