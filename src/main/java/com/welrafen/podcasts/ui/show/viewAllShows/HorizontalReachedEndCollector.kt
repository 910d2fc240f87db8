/*
 * Flow collector that calls onReachedEnd for each emitted value, whether it is true or false.
 */
package com.welrafen.podcasts.ui.show.viewAllShows

import kotlinx.coroutines.flow.FlowCollector

class HorizontalReachedEndCollector(
    private val onReachedEnd: () -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = onReachedEnd()
}
