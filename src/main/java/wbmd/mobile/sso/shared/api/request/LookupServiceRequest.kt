/*
 * Fetches lookup data with a GET to a URL the caller supplies, decoding the body into
 * LookupServiceResponse and handing the ApiManager's result straight to the caller's completion.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.manager.HeaderGenerator
import wbmd.mobile.sso.shared.api.model.lookup.LookupServiceResponse

class LookupServiceRequest() : Request {
    override var apiManager: ApiManager = DefaultApiManager()

    /**
     * The default headers come from HeaderGenerator on each call that omits them; passing null
     * sends no headers, and no query parameters are ever added.
     */
    fun getLookupData(
        urlString: String,
        headers: Map<String, String>? = HeaderGenerator.generateHeaders(),
        completion: (ApiResponse<LookupServiceResponse>) -> Unit
    ) {
        apiManager.performRequest<Unit, LookupServiceResponse>(
            httpMethod = HttpMethod.Get,
            urlString = urlString,
            requestBody = null,
            queryParametersMap = emptyMap(),
            headersMap = headers ?: emptyMap(),
            responseSerializer = LookupServiceResponse.serializer(),
            completion = completion
        )
    }
}
