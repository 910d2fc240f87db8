package wbmd.mobile.docscribe.network

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import wbmd.mobile.docscribe.config.DXEnvironment

/**
 * Each URL ends with "/" because Retrofit rejects a base URL whose path lacks it. Only the host is
 * used per request, through DxBaseUrlInterceptor.
 */
val DXEnvironment.toAiDiagnosisBaseUrl: String
    get() = when (this) {
        DXEnvironment.PROD -> "https://www.clinic-portal.example/dx/"
        DXEnvironment.STAGING -> "https://www.staging.clinic-portal.example/dx/"
        DXEnvironment.DEV -> "https://www.devint.clinic-portal.example/dx/"
        DXEnvironment.QA -> "https://www.qa.clinic-portal.example/dx/"
    }

internal fun createDiagnosisOkHttpClient(
    interceptor: ScribeHeaderInterceptor
): OkHttpClient {
    val clientBuilder = OkHttpClient.Builder().apply {
        addInterceptor(HttpLoggingInterceptor {
            Log.d("DiagnosisAPI", it)
        }.apply { level = HttpLoggingInterceptor.Level.BODY })
        // Interceptors run in the order added, so the logger records the request before the host
        // is rewritten and before the header interceptor adds its headers.
        addInterceptor(DxBaseUrlInterceptor())
        addInterceptor(interceptor)
        connectTimeout(5, TimeUnit.MINUTES)
        readTimeout(5, TimeUnit.MINUTES)
        writeTimeout(5, TimeUnit.MINUTES)
    }
    return clientBuilder.build()
}

internal fun createDiagnosisApiService(
    okHttpClient: OkHttpClient,
    baseUrl: DXEnvironment
): DXApiService =
    Retrofit.Builder().baseUrl(baseUrl.toAiDiagnosisBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(DXApiService::class.java)
