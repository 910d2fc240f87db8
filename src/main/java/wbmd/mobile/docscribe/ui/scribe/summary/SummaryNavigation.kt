/*
 * Describes one route to the summary screen as typed values, turns them into a path string and
 * reads them back from a SavedStateHandle when the destination opens. buildRoute fills the path
 * segments in the same order as the route pattern, and the secondary constructor reads the same
 * keys back. An absent summary id is written as -1 in the path and turned back into null on read,
 * so both directions must agree on that sentinel.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import wbmd.mobile.docscribe.navigation.NavigationRoute

class SummaryNavigation(val transcriptId: Int,
                        val patientName: String,
                        val summaryTemplateId: Int,
                        val summaryTemplateName: String,
                        val summarized: Boolean,
                        val summaryId: Int? = null) : NavigationRoute {
    /**
     * Reads each argument by its key; requireNotNull throws IllegalArgumentException if a required
     * key is absent, and reading as Number then calling toInt accepts any boxed numeric type.
     */
    constructor(savedStateHandle: SavedStateHandle) :
            this(
                summaryId = savedStateHandle.let {
                    val summId = it.get<Int>(summaryIdArg)
                    // Example: a route ending in "/-1" gives summId -1, which becomes null,
                    // matching a route built with summaryId = null.
                    if (summId == null || summId == NO_SUMMARY_ID) null else summId
                },
                transcriptId = requireNotNull(savedStateHandle.get<Number>(transcriptIdArg)).toInt(),
                patientName = requireNotNull(savedStateHandle.get<String>(patientNameArg)),
                summaryTemplateId = requireNotNull(savedStateHandle.get<Number>(templateArg)).toInt(),
                summaryTemplateName = requireNotNull(savedStateHandle.get<String>(templateNameArg)),
                summarized = requireNotNull(savedStateHandle.get<Boolean>(summarizedArg)),
            )

    override fun buildRoute(): String {
        // Example: transcriptId 5, name "A B", template 2 "Soap", summarized false, no summary id
        // gives "summary/5/A%20B/2/Soap/false/-1"; Uri.encode also escapes slashes, so a name
        // cannot split into extra segments.
        return "$root/$transcriptId/${Uri.encode(patientName)}/$summaryTemplateId/${Uri.encode(summaryTemplateName)}/$summarized/${summaryId ?: NO_SUMMARY_ID}"
    }

    companion object {
        private const val root = "summary"
        private const val transcriptIdArg = "id"
        private const val summaryIdArg = "summary_id"
        private const val templateArg = "summary_template"
        private const val templateNameArg = "summary_template_name"
        private const val patientNameArg = "patientName"
        private const val summarizedArg = "summarized"
        /**
         * Path segments cannot hold null, so this value stands for "no summary" in buildRoute, in
         * the nav argument default and on read-back.
         */
        private const val NO_SUMMARY_ID = -1

        val navArgs: List<NamedNavArgument>
            get() = navArgList

        private val navArgList =
            listOf(
                navArgument(transcriptIdArg) { type = NavType.IntType },
                navArgument(templateArg) { type = NavType.IntType },
                navArgument(patientNameArg) { type = NavType.StringType },
                navArgument(summarizedArg) { type = NavType.BoolType },
                navArgument(summaryIdArg) { type = NavType.IntType; defaultValue = NO_SUMMARY_ID },
            )

        /**
         * Placeholder order must match the segment order in buildRoute, or the values would be
         * parsed under the wrong keys.
         */
        const val route =
            "$root/{$transcriptIdArg}/{$patientNameArg}/{$templateArg}/{$templateNameArg}/{$summarizedArg}/{$summaryIdArg}"
    }
}
