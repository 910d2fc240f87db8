/*
 * Koin module chaining the network stack: both interceptors feed the OkHttp client, which builds
 * the API service that backs the repository.
 */
package wbmd.mobile.dialer.di

import org.koin.dsl.module
import wbmd.mobile.dialer.domain.service.ApiRepository
import wbmd.mobile.dialer.domain.service.ApiRepositoryImpl
import wbmd.mobile.dialer.domain.service.BaseUrlInterceptor
import wbmd.mobile.dialer.domain.service.HeaderInterceptor
import wbmd.mobile.dialer.domain.service.createApiService
import wbmd.mobile.dialer.domain.service.createOkHttpClient

val networkModule = module {
    single { BaseUrlInterceptor() }
    single { HeaderInterceptor() }
    single { createOkHttpClient(get(), get()) }
    single { createApiService(get()) }
    // Registered under the interface type, so consumers inject ApiRepository.
    single<ApiRepository> { ApiRepositoryImpl(get()) }
}
