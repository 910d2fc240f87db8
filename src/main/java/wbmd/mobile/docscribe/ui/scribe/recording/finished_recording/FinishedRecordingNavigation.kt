/*
 * Describes the finished-recording destination: buildRoute turns the transcript id, patient name
 * and testing flag into a path matching route, navArgs declares their types, and the
 * SavedStateHandle constructor reads them back on arrival.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import wbmd.mobile.docscribe.navigation.NavigationRoute

data class FinishedRecordingNavigation ( val transcriptId: Int
	, val patientName: String
	, val isTesting: Boolean = false ) : NavigationRoute {

	/**
	 * Throws IllegalArgumentException if the id or patient name is missing; a missing isTesting
	 * falls back to false.
	 */
	constructor ( savedStateHandle: SavedStateHandle ) : this(
		transcriptId = requireNotNull( savedStateHandle.get<Int>( idArg ) ),
		patientName = requireNotNull( savedStateHandle.get<String>( patientNameArg ) ),
		isTesting = savedStateHandle.get<Boolean>( isTestingArg ) ?: false
	)

	override fun buildRoute (): String {
		// The name is URI-encoded so characters such as slashes stay in one path segment; for
		// example id 7, name "A B" and false give recording_finished/7/A%20B?isTesting=false.
		return root.plus( other = "/" ).plus( other = transcriptId ).plus( other = "/" ).plus( other = Uri.encode( patientName ) ).plus( other = "?" ).plus( other = isTestingArg ).plus( other = "=" ).plus( other = isTesting )
	}

	companion object {
		private const val root: String = "recording_finished"
		private const val idArg: String = "id"
		private const val patientNameArg: String = "patientName"
		private const val isTestingArg: String = "isTesting"
		const val route: String = "recording_finished/{id}/{patientName}?isTesting={isTesting}"
		val navArgs: List<NamedNavArgument> = listOf(
			navArgument(
				name = idArg,
				builder = { type = NavType.IntType }
			),
			navArgument(
				name = patientNameArg,
				builder = { type = NavType.StringType }
			),
			navArgument(
				name = isTestingArg,
				builder = {
					type = NavType.BoolType
					defaultValue = false
				}
			)
		)
	}
}
