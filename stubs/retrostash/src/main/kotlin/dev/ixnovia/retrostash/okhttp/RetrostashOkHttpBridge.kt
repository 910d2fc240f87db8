// Stand-in for the retrostash OkHttp bridge (not served by the registry). An interceptor reads the
// @CacheQuery/@CacheMutate annotation of the Retrofit method behind each request: a query answers
// from the engine while its entry is fresh and stores successful answers under the resolved key and
// tags; a mutation, once it succeeded, drops the keys and tags it names.
package dev.ixnovia.retrostash.okhttp

import dev.ixnovia.retrostash.CacheMutate
import dev.ixnovia.retrostash.CacheQuery
import dev.ixnovia.retrostash.core.RetrostashEngine
import dev.ixnovia.retrostash.internal.TemplateResolver
import dev.ixnovia.retrostash.internal.runMutationInvalidations
import dev.ixnovia.retrostash.internal.toStringBindings
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Invocation
import retrofit2.http.Path
import retrofit2.http.Query

class RetrostashOkHttpBridge internal constructor(
    val engine: RetrostashEngine,
    private val config: RetrostashOkHttpConfig,
) {

    val cache: Cache = Cache()

    fun install(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.addInterceptor(interceptor)

    /** Direct access to entries by a query template and its bindings. */
    inner class Cache {
        fun peekQuery(service: Class<*>, template: String, params: Map<String, Any?>): ByteArray? =
            TemplateResolver.resolve(template, params.toStringBindings(), null)?.let(engine::get)

        fun updateQuery(service: Class<*>, template: String, params: Map<String, Any?>, payload: ByteArray): Boolean {
            val key = TemplateResolver.resolve(template, params.toStringBindings(), null) ?: return false
            return engine.patch(key, payload)
        }

        fun invalidateTag(tag: String): Boolean = engine.invalidateTags(listOf(tag))
    }

    private val interceptor = Interceptor { chain ->
        val request = chain.request()
        val invocation = request.tag(Invocation::class.java) ?: return@Interceptor chain.proceed(request)
        val method = invocation.method()
        val query = method.getAnnotation(CacheQuery::class.java)
        val mutate = method.getAnnotation(CacheMutate::class.java)
        if (query == null && mutate == null) return@Interceptor chain.proceed(request)

        val bindings = bindings(invocation)
        val body = bodyBytes(request)
        if (query != null) {
            val key = TemplateResolver.resolve(query.key, bindings, body)
                ?: return@Interceptor chain.proceed(request)
            engine.get(key)?.let { cached ->
                config.logger("hit $key")
                return@Interceptor Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(cached.toResponseBody(engine.contentType(key)?.toMediaTypeOrNull()))
                    .build()
            }
            val response = chain.proceed(request)
            if (!response.isSuccessful) return@Interceptor response
            val mediaType = response.body?.contentType()
            val bytes = response.body?.bytes() ?: ByteArray(0)
            val tags = query.tags.mapNotNull { TemplateResolver.resolve(it, bindings, body) }.toSet()
            val maxAge = if (query.maxAgeSeconds > 0) query.maxAgeSeconds else config.defaultMaxAgeSeconds
            engine.put(key, bytes, maxAge * 1000, tags, mediaType?.toString())
            config.logger("stored $key")
            return@Interceptor response.newBuilder().body(bytes.toResponseBody(mediaType)).build()
        }

        val response = chain.proceed(request)
        if (response.isSuccessful && mutate != null) {
            runBlocking {
                engine.runMutationInvalidations(
                    invalidateTemplates = (mutate.invalidate + mutate.invalidates).toList(),
                    invalidateTagTemplates = mutate.invalidateTags.toList(),
                    bindings = bindings,
                    bodyBytes = body,
                )
            }
        }
        response
    }

    /** Values of the method's @Query and @Path parameters by name. */
    private fun bindings(invocation: Invocation): Map<String, String> {
        val out = HashMap<String, Any?>()
        invocation.method().parameterAnnotations.forEachIndexed { index, annotations ->
            val value = invocation.arguments().getOrNull(index)
            annotations.forEach { annotation ->
                when (annotation) {
                    is Query -> out[annotation.value] = value
                    is Path -> out[annotation.value] = value
                }
            }
        }
        return out.toStringBindings()
    }

    private fun bodyBytes(request: Request): ByteArray? {
        val body = request.body ?: return null
        return Buffer().also(body::writeTo).readByteArray()
    }
}
