/*
 * Describes the recording screen's navigation destination. Instances build a concrete route
 * string. The companion supplies the matching route pattern and argument types for registration.
 * The secondary constructor rebuilds an instance from saved navigation state.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.navArgument
import wbmd.mobile.docscribe.navigation.NavigationRoute

data class RecordingNavigation(
    val patientName: String,
    val isTesting: Boolean = false,
) : NavigationRoute {
    constructor(savedStateHandle: SavedStateHandle) : this(
        requireNotNull(savedStateHandle.get<String>(nameArg)),
        savedStateHandle.get<Boolean>(isTestingArg) ?: false,
    )

    override fun buildRoute(): String {
        // The name is URI-encoded so characters such as spaces or slashes cannot break the path.
        // For example, name "A B" with testing off gives recording/A%20B?isTesting=false.
        return "$root/${Uri.encode(patientName)}?$isTestingArg=$isTesting"
    }

    companion object {
        private const val root = "recording"
        private const val nameArg = "patientName"
        private const val isTestingArg = "isTesting"
        const val route = "$root/{$nameArg}?$isTestingArg={$isTestingArg}"

        val navArgs = listOf(
            navArgument(nameArg) {
                type = NavType.StringType
            },
            navArgument(isTestingArg) {
                type = NavType.BoolType
                defaultValue = false
            },
        )
    }
}
