/*
 * Lists every user action that the article debug screen can raise, as one closed set of messages.
 */
package wbmd.mobile.nativearticles.presentation.debug

import wbmd.mobile.nativearticles.api.config.ArticleEnvironment
import wbmd.mobile.nativearticles.data.model.ArticleDebugEntry

/**
 * Because the interface is sealed, a when over these events can be exhaustive. Parameterless
 * actions are data objects, and the rest are data classes carrying text, a toggle state, an
 * environment or a history entry.
 */
internal sealed interface ArticleDebugEvent {
    data class UpdateInput(val text: String) : ArticleDebugEvent

    data class ToggleNativeMode(val enabled: Boolean) : ArticleDebugEvent

    data class ToggleHelios(val enabled: Boolean) : ArticleDebugEvent

    data object OpenNative : ArticleDebugEvent

    data object OpenLegacy : ArticleDebugEvent

    data class SelectEnvironment(val environment: ArticleEnvironment) : ArticleDebugEvent

    data object ClearStorage : ArticleDebugEvent

    data object ClearHistory : ArticleDebugEvent

    data class OpenHistoryEntry(val entry: ArticleDebugEntry) : ArticleDebugEvent

    data class DeleteHistoryEntry(val entry: ArticleDebugEntry) : ArticleDebugEvent

    data object Dismiss : ArticleDebugEvent
}
