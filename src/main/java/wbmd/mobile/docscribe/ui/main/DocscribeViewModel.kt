/*
 * Keeps an observable first-in, first-out queue of denied permission names: results join the tail
 * and dismissal drops the head.
 */
package wbmd.mobile.docscribe.ui.main

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel

class DocscribeViewModel : ViewModel() {

    val visiblePermissionDialogQueue: SnapshotStateList<String> = mutableStateListOf<String>()

    fun dismissDialog() {
        // Expects a non-empty queue, because removeFirst throws on an empty list.
        visiblePermissionDialogQueue.removeFirst()
    }

    fun onPermissionResult(
        permission: String,
        isGranted: Boolean
    ) {
        // Granted results and repeats are skipped, so denying CAMERA twice queues it once.
        if (!isGranted && !visiblePermissionDialogQueue.contains(permission)) {
            visiblePermissionDialogQueue.add(permission)
        }
    }
}
