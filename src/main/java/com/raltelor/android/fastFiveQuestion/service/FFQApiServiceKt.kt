/*
 * Builds the HTTP client and the Retrofit service for the quiz API. createOkHttpClient adds the
 * supplied header interceptor before the logging interceptor, so the logger sees each request
 * after the header interceptor has run. createApiService picks the base URL from the stored
 * environment setting and uses Gson to convert responses.
 */
package com.raltelor.android.fastFiveQuestion.service

import android.content.Context
import android.util.Log
import com.welrafen.environment.EnvironmentManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private fun getFFQuizBaseUrl(context: Context?): String {
    if (context == null) {
        return "https://mobile-ffq-service.k8s.example"
    }
    val envManager = EnvironmentManager()
    // Several dev and QA environment names each share one host, and any other value falls back to
    // the same host as a null context.
    return when (envManager.getEnvironmentWithDefault(context, "module_service")) {
        "environment_dev01",
        "environment_dev02",
        "environment_devint" -> {
            "https://mobile-ffq-service.k8s.devint.example"
        }
        "environment_staging" -> {
            "https://mobile-ffq-service.k8s.staging.example"
        }
        "environment_qa00",
        "environment_qa01",
        "environment_qa02",
        "environment_qa" -> {
            "https://mobile-ffq-service.k8s.qa.example"
        }
        else -> {
            "https://mobile-ffq-service.k8s.example"
        }
    }
}

fun createOkHttpClient(headerInterceptor: FFQHeadContentInterceptor): OkHttpClient {
    val client = OkHttpClient.Builder().apply {
        addInterceptor(headerInterceptor)
        val loggingInterceptor = HttpLoggingInterceptor {
            Log.d("FFQ API", it)
        }.apply {
            // Bodies are logged only if the FFQ API tag is loggable at DEBUG, checked once when
            // the client is built.
            this.level = if (Log.isLoggable("FFQ API", Log.DEBUG)) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
        this.addInterceptor(loggingInterceptor)
        connectTimeout(5, TimeUnit.MINUTES)
        readTimeout(5, TimeUnit.MINUTES)
        writeTimeout(5, TimeUnit.MINUTES)
    }
    return client.build()
}

fun createApiService(context: Context, okHttpClient: OkHttpClient): FFQApiService {
    val retrofit = Retrofit.Builder()
        .baseUrl(getFFQuizBaseUrl(context))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    return retrofit.create(FFQApiService::class.java)
}
