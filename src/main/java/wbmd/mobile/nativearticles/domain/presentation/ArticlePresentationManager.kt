package wbmd.mobile.nativearticles.domain.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleComponent

/**
 * Resolves the presented [Article] by pushing a stable source article through a pipeline of
 * [ComponentProjection]s.
 *
 * A projection re-filters by emitting on its own [ComponentProjection.invalidations]; the pipeline
 * then re-projects from the source article (held in [sourceArticle]) through the fixed pipeline.
 */
class ArticlePresentationManager(
    scope: CoroutineScope,
    projections: List<ComponentProjection>,
) {
    /**
     * Null until `present`, so `presentation` also starts as null.
     */
    private val _sourceArticle = MutableStateFlow<Article?>(null)
    val sourceArticle: StateFlow<Article?> = _sourceArticle

    // Any projection's invalidation re-runs the pipeline; with no projections, a single emission.
    private val projectionInvalidations: Flow<Unit> =
        when {
            // `combine` emits only after every input has emitted once. A merge of no flows never
            // emits, so this single `Unit` lets the presentation follow the source alone.
            projections.isEmpty() -> flowOf(Unit)
            else -> merge(*projections.map { it.invalidations }.toTypedArray())
        }

    /** The presented article, or null until a source article is presented. */
    val presentation: StateFlow<ArticlePresentation?> =
        combine(sourceArticle, projectionInvalidations) { source, _ ->
            source?.let { ArticlePresentation(it.copy(components = project(it.components, projections))) }
        }.stateIn(scope, SharingStarted.Eagerly, null)

    // Run the seed through the fixed projection pipeline, in order.
    private fun project(
        source: List<ArticleComponent>,
        projections: List<ComponentProjection>,
    ): List<ArticleComponent> = projections.fold(source) { components, projection -> projection.project(components) }

    /** Forget the presented article. */
    fun clear() {
        _sourceArticle.update { null }
    }

    /**
     * Present [article]: make it the source article the pipeline derives [presentation] from.
     */
    fun present(article: Article) {
        // A `StateFlow` ignores a value equal to the current one, so presenting an equal article
        // does not re-run the pipeline.
        _sourceArticle.update { article }
    }
}
