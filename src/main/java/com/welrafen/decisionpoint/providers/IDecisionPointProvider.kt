/*
 * Declares Retrofit endpoints, relative to the base URL, for listing types, their subtypes, their
 * filters and their articles.
 */
package com.welrafen.decisionpoint.providers

import com.welrafen.decisionpoint.providers.responses.ArticlesResponse
import com.welrafen.decisionpoint.providers.responses.SubTypes
import com.welrafen.decisionpoint.providers.responses.Types
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IDecisionPointProvider {

    @GET("types")
    fun fetchAllTypes() : Call<Types>

    @GET("type/{type}")
    fun fetchSubTypes(@Path("type") type : String) : Call<SubTypes>

    /**
     * Returns filter buckets mapped to their values, which is the same shape
     * buildArticleFilterPath accepts.
     */
    @GET("type/{type}/subtype/{subtype}")
    fun fetchFilters(@Path("type") type : String, @Path("subtype") subtype : String) : Call<HashMap<String, List<String>>>

    @GET("type/{type}/subtype/{subtype}/articles")
    fun fetchArticles(@Path("type") type: String, @Path("subtype") subtype : String) : Call<ArticlesResponse>

    /**
     * Calls the same endpoint as above and adds the string from buildArticleFilterPath as the path
     * query parameter.
     */
    @GET("type/{type}/subtype/{subtype}/articles")
    fun fetchArticles(@Path("type") type: String, @Path("subtype") subtype : String, @Query("path") filters : String): Call<ArticlesResponse>
}
