/*
 * Retrofit service with one suspending GET for professional update form metadata. It returns the
 * raw Response so callers can inspect its status.
 */
package com.raltelor.android.survey.api

import com.raltelor.android.survey.model.MetaModel
import retrofit2.Response
import retrofit2.http.GET

interface MetaApiClient {
    @GET("regservice/registration/pub/v3/metadata?form=professionalupdate")
    suspend fun getMetadata(): Response<MetaModel>
}
