/*
 * Defines the Retrofit endpoints for creating, listing, reading and deleting diagnoses, and builds
 * the client that calls them. createDiagnosisOkHttpClient supplies the HTTP stack.
 * createDiagnosisApiService binds that stack to the base URL for a DXEnvironment and parses bodies
 * as JSON with Gson. Every endpoint is a suspend function returning a Retrofit Response, so HTTP
 * error codes arrive as values rather than as thrown exceptions.
 */
package wbmd.mobile.docscribe.network

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import wbmd.mobile.docscribe.config.DXEnvironment
import wbmd.mobile.docscribe.model.ConditionDetails
import wbmd.mobile.docscribe.model.DiagnosisDetails
import wbmd.mobile.docscribe.model.DiagnosisHistoricItem
import wbmd.mobile.docscribe.model.DiagnosisRequest
import wbmd.mobile.docscribe.model.DiagnosisResult
import wbmd.mobile.docscribe.model.EmptyResponse

interface DXApiService {

    @POST("api/diagnosis")
    suspend fun generateDiagnosis(
        @Body request: DiagnosisRequest
    ): Response<List<DiagnosisResult>>

    @GET("api/diagnosis")
    suspend fun getDiagnoses(
        @Query("page") page: Int = 1,
        @Query("itemsPerPage") itemsPerPage: Int = 100,
    ): Response<List<DiagnosisHistoricItem>>

    @GET("api/diagnosis/{diagnosisId}")
    suspend fun getDiagnosis(
        @Path("diagnosisId") diagnosisId: Int
    ): Response<DiagnosisDetails>

    @GET("api/diagnosis/{diagnosisId}/condition/{conditionId}")
    suspend fun getCondition(
        @Path("diagnosisId") diagnosisId: Int,
        @Path("conditionId") conditionId: Int
    ): Response<ConditionDetails>

    @DELETE("api/diagnosis/{diagnosisId}")
    suspend fun deleteDiagnosis(
        @Path("diagnosisId") diagnosisId: Int
    ): Response<EmptyResponse>

}

/**
 * Each URL ends with a slash, which Retrofit requires of a base URL, so the relative endpoint
 * paths resolve beneath the dx segment.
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
        // Application interceptors run in the order they are added, so the logger sees the request
        // before DxBaseUrlInterceptor and the header interceptor change it; BASIC logs only the
        // request and response lines.
        addInterceptor(HttpLoggingInterceptor {
            Log.d("DiagnosisAPI", it)
        }.apply { level = HttpLoggingInterceptor.Level.BASIC })
        addInterceptor(DxBaseUrlInterceptor())
        addInterceptor(interceptor)
        // Connecting, reading and writing may each stall for up to five minutes before the call
        // fails.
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
