/*
 * Contract for loading an article by guid as a flow of string-or-network-error results, and for
 * dropping that guid's cached copy.
 */
package wbmd.mobile.nativearticles.domain.repository

import kotlinx.coroutines.flow.Flow
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.composetoolkit.service.DataError

interface ArticleRepository {
    suspend fun getArticleResponse(guid: String): Flow<DataResult<String, DataError.Network>>

    @Throws(InterruptedException::class)
    fun invalidateCache(guid: String)
}
