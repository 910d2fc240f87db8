/*
 * Converts (first index, offset) pairs into booleans, true only when item 0 is first with an
 * offset below 300.
 */
package wbmd.mobile.nativearticles.presentation.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ArticleVisibilityFlow(
    private val source: Flow<Pair<Int, Int>>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect { (firstIndex, firstOffset) ->
            collector.emit(firstIndex == 0 && firstOffset < 300)
        }
}
