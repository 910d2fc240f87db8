/*
 * Wires the network stack by building an OkHttp client with logging, base URL and header
 * interceptors and five-minute timeouts, and by mapping each ScribeEnvironment to its host. Both
 * are handed to Retrofit to produce the ScribeApiService. JvmName lets Java callers reach these
 * top-level functions through the ScribeApiServiceKt class.
 */
@file:JvmName("ScribeApiServiceKt")

package wbmd.mobile.docscribe.network

import android.util.Log
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import wbmd.mobile.docscribe.config.ScribeEnvironment
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.SummaryStatusDeserializer

fun createScribeApiService(
    okHttpClient: OkHttpClient,
    baseUrl: ScribeEnvironment
): ScribeApiService {

    // With this adapter registered, every SummaryStatus value in a response is read by
    // SummaryStatusDeserializer instead of Gson's default handling.
    val gson = GsonBuilder()
        .registerTypeAdapter(SummaryStatus::class.java, SummaryStatusDeserializer())
        .create()

    val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl.getToScribeBaseUrl())
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    return retrofit.create(ScribeApiService::class.java)
}

/**
 * The when has no else branch, so adding a ScribeEnvironment value fails to compile until it gets
 * a host here.
 */
fun ScribeEnvironment.getToScribeBaseUrl(): String {
    return when (this) {
        ScribeEnvironment.PROD -> "https://www.scribe-service.example"
        ScribeEnvironment.STAGING -> "https://www.staging.scribe-service.example"
        ScribeEnvironment.DEV -> "https://www.dev01.scribe-service.example"
        ScribeEnvironment.QA -> "https://www.qa01.scribe-service.example"
    }
}

fun createScribeOkHttpClient(interceptor: ScribeHeaderInterceptor): OkHttpClient {
    return OkHttpClient.Builder().apply {
        // Because it is added first, the logger sees each request before the base URL and header
        // interceptors change it, and at BASIC it logs only request and response lines, not
        // headers or bodies.
        val logging = HttpLoggingInterceptor {
            Log.d("API", it)
        }.apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        addInterceptor(logging)
        addInterceptor(ScribeBaseUrlInterceptor())

        addInterceptor(interceptor)

        // Connect, read and write each get five minutes, so a stalled call can hold its coroutine
        // that long before failing.
        connectTimeout(5, TimeUnit.MINUTES)
        readTimeout(5, TimeUnit.MINUTES)
        writeTimeout(5, TimeUnit.MINUTES)
    }.build()
}
