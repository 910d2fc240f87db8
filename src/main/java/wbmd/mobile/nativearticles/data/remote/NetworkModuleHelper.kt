/*
 * Builds the networking stack for the article APIs: an OkHttp client with header, cookie and
 * environment interceptors, the Retrostash cache bridge and logging, with typed Retrofit services
 * built on top of it. createRetrostash and the interceptor factories supply the arguments for
 * createOkHttp, and the client it returns is passed to createRetrofit. getCookieValue reads one
 * value out of a cookie header string.
 */
package wbmd.mobile.nativearticles.data.remote

import android.content.Context
import dev.ixnovia.retrostash.okhttp.RetrostashOkHttpAndroid
import dev.ixnovia.retrostash.okhttp.RetrostashOkHttpBridge
import dev.ixnovia.retrostash.okhttp.RetrostashOkHttpConfig
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import wbmd.mobile.nativearticles.api.config.ArticleApiPaths
import wbmd.mobile.nativearticles.api.config.ArticleCredentialsConfig
import wbmd.mobile.nativearticles.data.remote.interceptor.CookieInterceptor
import wbmd.mobile.nativearticles.data.remote.interceptor.EnvironmentConfigInterceptor
import wbmd.mobile.nativearticles.data.remote.interceptor.HeaderInterceptor
import wbmd.mobile.nativearticles.domain.environment.ArticleDomain

internal object NetworkModuleHelper {

    // Retrostash log messages are discarded
    fun createRetrostash(context: Context): RetrostashOkHttpBridge =
        RetrostashOkHttpAndroid.create(context, RetrostashOkHttpConfig(logger = {}))

    /**
     * Inline and reified so that T::class.java is available; exactly one converter is set, scalars
     * for String bodies such as ArticleApi's, otherwise kotlinx JSON.
     */
    inline fun <reified T> createRetrofit(
        client: OkHttpClient,
        json: Json,
        baseUrl: String,
        useScalars: Boolean = false,
    ): T {
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(
                if (useScalars)
                    ScalarsConverterFactory.create()
                else
                    json.asConverterFactory("application/json".toMediaType())
            )
            .build()
            .create(T::class.java)
    }

    fun createOkHttp(
        retrostash: RetrostashOkHttpBridge,
        cookieInterceptor: CookieInterceptor,
        environmentConfigInterceptor: EnvironmentConfigInterceptor,
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(cookieInterceptor)
            .addInterceptor(environmentConfigInterceptor)

        // Called after the three interceptors are added and before logging, so any application
        // interceptors it registers come after them in the chain.
        retrostash.install(builder)

        // Connect, read and write each time out after one minute.
        builder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)

        return builder.build()
    }

    fun environmentConfigInterceptor(
        domain: ArticleDomain,
        credentialsConfig: ArticleCredentialsConfig,
        apiPaths: ArticleApiPaths,
    ): EnvironmentConfigInterceptor =
        EnvironmentConfigInterceptor(domain, credentialsConfig, apiPaths)

    fun cookieInterceptor(cookies: () -> String?): CookieInterceptor =
        CookieInterceptor(cookies)

    /**
     * Example: cookies "a=1; sid=xyz" with key "sid" split and trim to "a=1" and "sid=xyz"; the
     * second starts with "sid=", which gives "xyz". The first match wins, and an absent key gives
     * null.
     */
    fun getCookieValue(cookies: String?, key: String?): String? {
        // Null or blank cookies or a null or blank key return null at once.
        if (cookies.isNullOrBlank() || key.isNullOrBlank()) return null
        val target = "$key="
        return cookies.split(";")
            .map { it.trim() }
            .firstOrNull { it.startsWith(target) }
            ?.substringAfter(target)
    }
}
