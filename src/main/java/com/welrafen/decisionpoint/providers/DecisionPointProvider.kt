/*
 * Implements IDecisionPointProvider by passing each call to a Retrofit-generated client of the
 * same interface. The client's base URL joins the content-metadata service base, v1/ and the
 * decision point's path segment from DecisionPointUrlBuilder, so every relative @GET path resolves
 * under that decision point. Each method returns an unexecuted Retrofit Call, and the caller
 * chooses execute or enqueue.
 */
package com.welrafen.decisionpoint.providers

import com.welrafen.decisionpoint.domain.enums.DecisionPointType
import com.welrafen.decisionpoint.providers.responses.ArticlesResponse
import com.welrafen.decisionpoint.providers.responses.SubTypes
import com.welrafen.decisionpoint.providers.responses.Types
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DecisionPointProvider(
        decisionPointType : DecisionPointType,
        allDecisionPointsMap: HashMap<String, String>
) : IDecisionPointProvider {

    /**
     * Must be declared before the two clients below, because property initializers run top to
     * bottom and buildProvider reads urlBuilder.contentMetaDataPath.
     */
    private var urlBuilder = DecisionPointUrlBuilder(decisionPointType, allDecisionPointsMap)
    private var contentMetaDataProvider = buildProvider(DecisionPointUrlBuilder.contentMetaDataBaseUrl)
    private var decisionPointApiProvider = buildProvider(DecisionPointUrlBuilder.decisionPointApiBaseURL)


    private fun buildProvider(url : String) : IDecisionPointProvider{
        // Retrofit requires a base URL ending in '/'. For the segment odp, the base becomes the
        // service base plus v1/odp/.
        val retrofit = Retrofit.Builder()
                .baseUrl(url + "v1/" + urlBuilder.contentMetaDataPath + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        return retrofit.create<IDecisionPointProvider>(IDecisionPointProvider::class.java!!)
    }

    override fun fetchAllTypes(): Call<Types> {
        return contentMetaDataProvider.fetchAllTypes()
    }

    override fun fetchSubTypes(type: String): Call<SubTypes> {
        return contentMetaDataProvider.fetchSubTypes(type)
    }

    override fun fetchFilters(type: String, subtype: String): Call<HashMap<String, List<String>>> {
        return contentMetaDataProvider.fetchFilters(type, subtype)
    }

    override fun fetchArticles(type: String, subtype: String): Call<ArticlesResponse> {
        return contentMetaDataProvider.fetchArticles(type, subtype)
    }

    override fun fetchArticles(type: String, subtype: String, filters: String): Call<ArticlesResponse> {
        return contentMetaDataProvider.fetchArticles(type, subtype, filters)
    }
}
