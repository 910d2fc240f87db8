/*
 * Builds the networking stack: an OkHttp client with logging, host-rewriting and header
 * interceptors, a Retrofit ApiService whose Gson uses the custom summary deserializers, and the
 * base URL for each environment.
 */
@file:JvmName("ApiServiceKt")

package wbmd.mobile.docscribe.network

import android.util.Log
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import wbmd.mobile.docscribe.config.ScribeEnvironment
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryDeserializer
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.SummaryStatusDeserializer

fun createOkHttpClient(interceptor: HeaderInterceptor): OkHttpClient = OkHttpClient.Builder().apply {
    // Logs only request and response lines to Logcat under the tag API; because it is added first,
    // the request line it logs shows the host before BaseUrlInterceptor rewrites it.
    HttpLoggingInterceptor { Log.d("API", it) }.apply {
        level = HttpLoggingInterceptor.Level.BASIC
        addInterceptor(this)
    }
    addInterceptor(BaseUrlInterceptor())
    addInterceptor(interceptor)
    connectTimeout(5, TimeUnit.MINUTES)
    readTimeout(5, TimeUnit.MINUTES)
    writeTimeout(5, TimeUnit.MINUTES)
}.build()

fun createApiService(okHttpClient: OkHttpClient, baseUrl: ScribeEnvironment): ApiService {
    val gson = GsonBuilder()
        .registerTypeAdapter(SummaryStatus::class.java, SummaryStatusDeserializer())
        .registerTypeAdapter(Summarization::class.java, SummaryDeserializer())
        .create()

    return Retrofit.Builder()
        .baseUrl(baseUrl.toScribeBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(ApiService::class.java)
}

val ScribeEnvironment.toScribeBaseUrl: String
    get() = when (this) {
        ScribeEnvironment.PROD -> "https://www.app.example"
        ScribeEnvironment.STAGING -> "https://www.staging.app.example"
        ScribeEnvironment.DEV -> "https://www.dev01.app.example"
        ScribeEnvironment.QA -> "https://www.qa01.app.example"
    }
