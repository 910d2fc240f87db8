package wbmd.mobile.nativearticles.domain.presentation

import kotlinx.coroutines.flow.Flow
import wbmd.mobile.nativearticles.data.model.ArticleComponent

/**
 * One stage of an article's components → components pipeline. Each stage vends an
 * [invalidations] stream that emits whenever this stage's output must be recomputed from its input.
 * The manager re-runs the fixed set of stages whenever any of them emits or the source article changes.
 */
interface ComponentProjection {
    /**
     * Receives the previous stage's output, or the source components for the first stage.
     */
    fun project(source: List<ArticleComponent>): List<ArticleComponent>

    /**
     * This must emit at least once before the manager publishes anything, because `combine` waits
     * for a first value from every input.
     */
    val invalidations: Flow<Unit>
}
