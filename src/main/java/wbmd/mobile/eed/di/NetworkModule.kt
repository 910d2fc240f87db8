/*
 * Koin module that wires the network chain: both interceptors feed a named OkHttpClient, which
 * builds PersoApiService, which in turn backs the PersoApiRepository binding; each definition
 * keeps one shared instance.
 */
package wbmd.mobile.eed.di

import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import wbmd.mobile.eed.service.BaseUrlInterceptor
import wbmd.mobile.eed.service.HeadContentInterceptor
import wbmd.mobile.eed.service.PersoApiRepository
import wbmd.mobile.eed.service.PersoApiRepositoryImpl
import wbmd.mobile.eed.service.PersoApiService
import wbmd.mobile.eed.service.createOkHttpPersoClient
import wbmd.mobile.eed.service.createPersoApiService

val networkModule = module {
    single { HeadContentInterceptor() }
    single { BaseUrlInterceptor() }
    // The qualifier string must match the one in the service lookup below, or that lookup fails to
    // resolve.
    single(named(name = "okPersoClient")) {
        createOkHttpPersoClient(get<HeadContentInterceptor>(), get<BaseUrlInterceptor>())
    }
    single {
        val okHttpClient = get<OkHttpClient>(named(name = "okPersoClient"))
        createPersoApiService(okHttpClient)

    }
    // Bound to the interface, so consumers request PersoApiRepository.
    single <PersoApiRepository>{
        PersoApiRepositoryImpl(get<PersoApiService>())
    }
}
