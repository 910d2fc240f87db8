package wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe

import androidx.compose.runtime.Composable

/**
 * Each lambda here is one shared instance, reused wherever it is referenced.
 */
object `ComposableSingletons$DxImportFromScribeNoTranscriptsKt` {
    // Empty state content with a no-op Scribe link action
    internal val `lambda$1341480384`: @Composable () -> Unit = {
        DxImportFRomScribeNoTranscripts({})
    }
}
