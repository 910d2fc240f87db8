/*
 * Hands toasts from callers to a collecting UI through a buffered channel, in send order.
 */
package wbmd.mobile.nativearticles.domain.toast

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class ArticleToastManager {
    /**
     * A full buffer drops the oldest pending toast, so show never suspends.
     */
    private val channel = Channel<ArticleToast>(
        capacity = Channel.BUFFERED,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val toasts: Flow<ArticleToast> = channel.receiveAsFlow()

    fun show(toast: ArticleToast) {
        channel.trySend(toast)
    }
}
