/*
 * Describes the dx_navigation destination in both directions: buildRoute writes the fields into a
 * concrete route string matching route, and the SavedStateHandle constructor reads the same three
 * arguments back. navArgs declares their types and defaults. All three pieces share the private
 * name constants, so renaming an argument keeps them in step.
 */
package wbmd.mobile.docscribe.navigation

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.navArgument

data class DxNavigationRoute(
    val transcriptId: String,
    val isInsideScribe: Boolean = false,
    val patientName: String = "",
) : NavigationRoute {
    companion object {
        private const val root = "dx_navigation"
        private const val transcriptIdArg = "transcriptId"
        private const val patientNameArg = "patientName"
        private const val isInsideScribeArg = "isInsideScribe"

        /**
         * transcriptId is a path segment. patientName and isInsideScribe are optional query
         * arguments that default to "" and false.
         */
        const val route = "$root/{$transcriptIdArg}?$patientNameArg={$patientNameArg}&$isInsideScribeArg={$isInsideScribeArg}"

        val navArgs = listOf(
            navArgument(transcriptIdArg) { type = NavType.StringType },
            navArgument(patientNameArg) {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument(isInsideScribeArg) {
                // BoolType lets the "true" or "false" text written by buildRoute come back as a
                // Boolean.
                type = NavType.BoolType; defaultValue = false
            }
        )
    }

    /**
     * Absent entries fall back to the navArgs defaults, and an absent transcriptId becomes an
     * empty string instead of throwing.
     */
    constructor(savedStateHandle: SavedStateHandle) : this(
        savedStateHandle.get<String>(transcriptIdArg) ?: "",
        savedStateHandle.get<Boolean>(isInsideScribeArg) ?: false,
        savedStateHandle.get<String>(patientNameArg) ?: ""
    )

    override fun buildRoute(): String {
        // Must match the route pattern. For example, ("t1", true, "P") gives
        // "dx_navigation/t1?patientName=P&isInsideScribe=true".
        return "$root/$transcriptId?$patientNameArg=${Uri.encode(patientName)}&$isInsideScribeArg=$isInsideScribe"
    }
}
