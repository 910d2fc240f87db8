package wbmd.mobile.sso.shared.api.manager

import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod
import kotlinx.serialization.KSerializer

/**
 * Abstraction for API operations: performing HTTP requests through the shared [HttpClient].
 */
interface ApiManager {

    /**
     * Ktor client used for the requests.
     */
    val client: HttpClient

    /**
     * Executes an HTTP request and returns the raw response body as a [String].
     *
     * @param httpMethod The HTTP method to use.
     * @param urlString URL of the endpoint.
     * @param requestBody Optional request body to serialize with [requestSerializer].
     * @param queryParametersMap Query string parameters for the request.
     * @param requestSerializer Serializer used for [requestBody].
     * @param completion Callback invoked with the [ApiResponse] wrapping the raw body.
     */
    fun <RequestType> getRawStringResponse(
        httpMethod: HttpMethod,
        urlString: String,
        requestBody: RequestType? = null,
        queryParametersMap: Map<String, String> = emptyMap(),
        headersMap: Map<String, String> = emptyMap(),
        requestSerializer: KSerializer<RequestType>? = null,
        useCookies: Boolean = true,
        formDataMap: Map<String, String> = emptyMap(),
        completion: (ApiResponse<String>) -> Unit
    )

    /**
     * Executes an HTTP request and decodes the response into [ResponseType] using [responseSerializer].
     *
     * @param httpMethod The HTTP method to use.
     * @param urlString URL of the endpoint.
     * @param requestBody Optional request body to serialize with [requestSerializer].
     * @param queryParametersMap Query string parameters for the request.
     * @param requestSerializer Serializer used for [requestBody].
     * @param responseSerializer Serializer used to decode the response body.
     * @param completion Callback invoked with the [ApiResponse] wrapping the decoded response.
     */
    fun <RequestType, ResponseType> performRequest(
        httpMethod: HttpMethod,
        urlString: String,
        requestBody: RequestType? = null,
        queryParametersMap: Map<String, String> = emptyMap(),
        headersMap: Map<String, String> = emptyMap(),
        requestSerializer: KSerializer<RequestType>? = null,
        responseSerializer: KSerializer<out ResponseType?>,
        useCookies: Boolean = true,
        formDataMap: Map<String, String> = emptyMap(),
        completion: (ApiResponse<ResponseType>) -> Unit
    )
}
