/*
 * Builds the article networking stack as Koin definitions that live for one ArticleScope instance,
 * so each scope gets its own copies and closing the scope drops them. The Json config, the cookie
 * and environment interceptors and the domain feed into a single OkHttpClient. All five Retrofit
 * services share that client and take their base URLs from ArticleApiPaths. The repository sits on
 * top and receives its two dependencies by type.
 */
package wbmd.mobile.nativearticles.api.di

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import wbmd.mobile.nativearticles.api.config.ArticleApiPaths
import wbmd.mobile.nativearticles.api.providers.AuthProvider
import wbmd.mobile.nativearticles.data.remote.ArticleApi
import wbmd.mobile.nativearticles.data.remote.CommentApi
import wbmd.mobile.nativearticles.data.remote.EmailAlertApi
import wbmd.mobile.nativearticles.data.remote.LikeApi
import wbmd.mobile.nativearticles.data.remote.NetworkModuleHelper
import wbmd.mobile.nativearticles.data.remote.QnAApi
import wbmd.mobile.nativearticles.data.repository.ArticleRepositoryImpl
import wbmd.mobile.nativearticles.domain.environment.ArticleDomain
import wbmd.mobile.nativearticles.domain.repository.ArticleRepository

val networkModule = module {

    scope<ArticleScope> {
        // Decoding drops fields the models lack, substitutes defaults when a non-null field
        // arrives as null or an unknown enum value, and accepts relaxed JSON syntax; with
        // explicitNulls off, null properties are left out when encoding.
        scoped { Json { ignoreUnknownKeys = true; coerceInputValues = true; isLenient = true; explicitNulls = false } }
        scoped { NetworkModuleHelper.createRetrostash(androidContext()) }
        scoped {
            // The auth provider is optional and resolved once when the interceptor is created
            val authProvider = getOrNull<AuthProvider>()
            // The interceptor gets a lambda rather than a cookie value, so cookies are read
            // whenever the helper invokes it; with no provider registered the lambda yields null.
            NetworkModuleHelper.cookieInterceptor { authProvider?.cookies }
        }
        // The string qualified "base_domain" must be declared in some loaded module, or resolving
        // this definition fails at runtime.
        scoped { ArticleDomain(get(named("base_domain"))) }
        scoped { NetworkModuleHelper.environmentConfigInterceptor(get(), get(), get()) }
        // Because this client is scoped, every API below in the same scope shares one client and
        // its interceptors.
        scoped { NetworkModuleHelper.createOkHttp(get(), get(), get()) }

        scoped<ArticleApi> {
            val paths = get<ArticleApiPaths>()
            val client = get<OkHttpClient>()
            // Article content is fetched as a raw string
            Retrofit.Builder()
                .client(client)
                .baseUrl("https://native-article.placeholder${paths.articlePath}")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(ArticleApi::class.java)
        }

        scoped<LikeApi> {
            val paths = get<ArticleApiPaths>()
            val client = get<OkHttpClient>()
            val json = get<Json>()
            Retrofit.Builder()
                .client(client)
                .baseUrl("https://native-article.placeholder${paths.likePath}")
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
                .create(LikeApi::class.java)
        }

        scoped<CommentApi> {
            val paths = get<ArticleApiPaths>()
            val client = get<OkHttpClient>()
            val json = get<Json>()
            Retrofit.Builder()
                .client(client)
                .baseUrl(paths.commentBaseUrl)
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
                .create(CommentApi::class.java)
        }

        scoped<EmailAlertApi> {
            val paths = get<ArticleApiPaths>()
            val client = get<OkHttpClient>()
            val json = get<Json>()
            Retrofit.Builder()
                .client(client)
                .baseUrl("https://native-article.placeholder${paths.emailAlertPath}")
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
                .create(EmailAlertApi::class.java)
        }

        scoped<QnAApi> {
            val paths = get<ArticleApiPaths>()
            val client = get<OkHttpClient>()
            val json = get<Json>()
            Retrofit.Builder()
                .client(client)
                .baseUrl("https://native-article.placeholder${paths.qnaPath}")
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
                .create(QnAApi::class.java)
        }

        scoped<ArticleRepository> {
            // Both arguments are resolved by type from this scope or from the root definitions.
            ArticleRepositoryImpl(
                get(),
                get()
            )
        }
    }
}
