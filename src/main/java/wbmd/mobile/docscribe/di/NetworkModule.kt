/*
 * Wires two parallel network stacks, scribe and diagnosis, into Koin, each building an OkHttp
 * client, then an API service on that client and a base URL from prefs, then a repository over the
 * service. Both clients share one header interceptor singleton, and named qualifiers keep the two
 * OkHttpClient definitions apart.
 */
package wbmd.mobile.docscribe.di

import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import wbmd.mobile.docscribe.config.DxPrefs
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.network.ApiRepositoryImpl
import wbmd.mobile.docscribe.network.DXApiService
import wbmd.mobile.docscribe.network.DxApiRepository
import wbmd.mobile.docscribe.network.DxApiRepositoryImpl
import wbmd.mobile.docscribe.network.createDiagnosisApiService
import wbmd.mobile.docscribe.network.createDiagnosisOkHttpClient
import wbmd.mobile.docscribe.network.createScribeApiService
import wbmd.mobile.docscribe.network.createScribeOkHttpClient
import wbmd.mobile.docscribe.network.ScribeApiRepository
import wbmd.mobile.docscribe.network.ScribeApiService
import wbmd.mobile.docscribe.network.ScribeBaseUrlInterceptor
import wbmd.mobile.docscribe.network.ScribeHeaderInterceptor

/**
 * DI module for networking layer
 *
 * Provides:
 * - OkHttp clients with interceptors
 * - API services
 * - API repositories
 */
val networkModule = module {

    // Interceptors
    single(qualifier = named("header_interceptor")) {
        // Both arguments are resolved by type from the Koin graph, and resolution fails on first
        // use if no definition matches.
        ScribeHeaderInterceptor(get(), get())
    }

    single(qualifier = named("base_url_interceptor")) {
        ScribeBaseUrlInterceptor()
    }

    // HTTP client (scribe)
    single<OkHttpClient>(qualifier = named("http_client")) {
        // Consumers must ask for this client by name, since an unqualified OkHttpClient request
        // matches neither definition.
        createScribeOkHttpClient(
            interceptor = get(qualifier = named("header_interceptor"))
        )
    }

    // API service (scribe)
    single<ScribeApiService> {
        // Environment is read only once, when this singleton is first created, so later changes to
        // ScribePrefs do not reach it.
        createScribeApiService(
            okHttpClient = get(qualifier = named("http_client")),
            baseUrl = get<ScribePrefs>().environment
        )
    }

    // Repository (scribe)
    single<ScribeApiRepository> {
        // Receives the ScribeApiService singleton defined above.
        ApiRepositoryImpl(apiService = get())
    }

    // HTTP client (diagnosis)
    single<OkHttpClient>(qualifier = named("http_client_dx")) {
        // Reuses the same header interceptor instance as the scribe client.
        createDiagnosisOkHttpClient(
            interceptor = get(qualifier = named("header_interceptor"))
        )
    }

    // API service (diagnosis)
    single<DXApiService> {
        // As with scribe, DxPrefs.environment is captured at first creation.
        createDiagnosisApiService(
            okHttpClient = get(qualifier = named("http_client_dx")),
            baseUrl = get<DxPrefs>().environment
        )
    }

    // Repository (diagnosis)
    single<DxApiRepository> {
        DxApiRepositoryImpl(diagnosisApiService = get())
    }
}
