/*
 * Adapts an (index, component) key function to index-only calls by fetching the component at that
 * index first.
 */
package wbmd.mobile.nativearticles.presentation.screen

import wbmd.mobile.nativearticles.data.model.ArticleComponent

private class ArticleItemKey(
    private val key: (Int, ArticleComponent) -> Any,
    private val items: List<ArticleComponent>,
) : (Int) -> Any {

    override fun invoke(index: Int) = key(
        index,
        items[index],
    )
}
