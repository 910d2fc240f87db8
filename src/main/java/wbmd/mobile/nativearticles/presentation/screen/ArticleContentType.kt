/*
 * Returns the runtime class of the article component at a given index; out-of-range indexes throw.
 */
package wbmd.mobile.nativearticles.presentation.screen

import kotlin.reflect.KClass
import wbmd.mobile.nativearticles.data.model.ArticleComponent

private class ArticleContentType(
    private val items: List<ArticleComponent>,
) : (Int) -> KClass<out ArticleComponent> {

    override fun invoke(index: Int) = items[index]::class
}
