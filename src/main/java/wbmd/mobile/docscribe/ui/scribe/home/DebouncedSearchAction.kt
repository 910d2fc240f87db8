package wbmd.mobile.docscribe.ui.scribe.home

import kotlinx.coroutines.CoroutineScope

/**
 * Helper class for performing debounced search action
 */
internal class DebouncedSearchAction(
    private val debouncedAction: () -> Unit
) {
    /**
     * Calls the stored action once, directly, in the caller's coroutine.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        debouncedAction()
    }
}
