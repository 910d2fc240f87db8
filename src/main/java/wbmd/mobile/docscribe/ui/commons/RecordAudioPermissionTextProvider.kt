/*
 * Returns the microphone wording for PermissionDialog: a declined-permanently string when the flag
 * is true, otherwise a request string, both read from resources.
 */
package wbmd.mobile.docscribe.ui.commons

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import wbmd.mobile.docscribe.R

class RecordAudioPermissionTextProvider : PermissionTextProvider {
    @Composable
    override fun getDescription(isPermanentlyDeclined: Boolean): String {
        return if (isPermanentlyDeclined) {
            stringResource(id = R.string.docs_declined_microphone_permission)
        } else {
            stringResource(id = R.string.docs_need_microphone_permission)

        }
    }
}
