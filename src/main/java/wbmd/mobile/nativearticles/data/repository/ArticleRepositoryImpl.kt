/*
 * Fetches article content through the Retrofit API inside the shared safe-call wrapper, and clears
 * cached article responses from the Retrostash cache by a per-guid tag.
 */
package wbmd.mobile.nativearticles.data.repository

import android.util.Log
import dev.ixnovia.retrostash.okhttp.RetrostashOkHttpBridge
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import wbmd.mobile.composetoolkit.service.DataError
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.composetoolkit.service.SafeApiCall
import wbmd.mobile.nativearticles.data.remote.ArticleApi
import wbmd.mobile.nativearticles.domain.repository.ArticleRepository

/**
 * Retrofit-backed [ArticleRepository]: [getArticleResponse] wraps the API call in [safeApiCall],
 * and [invalidateCache] drops the cached response tagged for a guid.
 */
internal class ArticleRepositoryImpl(
    private val api: ArticleApi,
    private val retrostash: RetrostashOkHttpBridge,
) : ArticleRepository, SafeApiCall {

    override suspend fun getArticleResponse(guid: String): Flow<DataResult<String, DataError.Network>> =
        safeApiCall<String, DataError.Network> { api.get(guid) }

    @Throws(InterruptedException::class)
    override fun invalidateCache(guid: String) {
        // For example, guid abc123 gives the tag article:abc123.
        val tag = "article:$guid"
        val cleared = retrostash.cache.invalidateTag(tag)
        // When cleared is false, the log reads "Cache not invalidated".
        Log.d("Retrostash", "Cache ${if (cleared) "" else "not "}invalidated for guid: $guid")
    }
}
