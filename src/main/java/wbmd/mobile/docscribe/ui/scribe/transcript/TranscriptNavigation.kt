/*
 * Builds and parses the transcript destination route, which carries one integer id between
 * screens.
 */
package wbmd.mobile.docscribe.ui.scribe.transcript

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.navArgument
import wbmd.mobile.docscribe.navigation.NavigationRoute

data class TranscriptNavigation(val transcriptId:Int) : NavigationRoute {
    companion object {
        private const val idArg = "id"
        private const val root = "transcript"
        const val route = "$root/{$idArg}"
        val navArgs = listOf(navArgument(idArg) {type = NavType.IntType })
    }
    /**
     * Reads the id from the navigation arguments and throws IllegalArgumentException if it is
     * absent.
     */
    constructor(savedStateHandle: SavedStateHandle): this(requireNotNull(savedStateHandle.get<Int>(idArg)))
    override fun buildRoute(): String {
        // For id 42 this yields transcript/42, which matches the route pattern.
        return "$root/$transcriptId"
    }
}
