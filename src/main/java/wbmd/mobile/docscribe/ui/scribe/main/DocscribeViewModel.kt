/*
 * Keeps a first-in, first-out queue of denied permissions, one dialog each; dismissing removes the
 * head.
 */
package wbmd.mobile.docscribe.ui.scribe.main

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel

class DocscribeViewModel : ViewModel() {

	/**
	 * Compose observes this state list, so adding or removing entries triggers recomposition.
	 */
	val visiblePermissionDialogQueue = mutableStateListOf<String>()

	fun dismissDialog() {
		visiblePermissionDialogQueue.removeFirst()
	}

	fun onPermissionResult(permission: String, isGranted: Boolean) {
		// Granted results are ignored, and two denials of one permission leave a single entry.
		if (!isGranted && !visiblePermissionDialogQueue.contains(permission)) visiblePermissionDialogQueue.add(permission)
	}
}
