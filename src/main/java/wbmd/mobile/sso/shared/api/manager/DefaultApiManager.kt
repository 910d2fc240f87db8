/*
 * Sends HTTP requests through a Ktor client and reports each outcome to a callback as an
 * ApiResponse. Both public entry points, getRawStringResponse and performRequest, call
 * getHttpResponse. It builds the URL, records the cookie flag for that URL in
 * RaltelorCookiesStorage's shared map, and launches a coroutine that sends LOADING and then either
 * the response or an error. Each entry point handles that callback in a second coroutine, turning
 * the response into body text or a deserialized object and passing LOADING through unchanged. A
 * caller's completion is therefore invoked twice per request: LOADING first, then one final
 * result.
 */
package wbmd.mobile.sso.shared.api.manager

import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.ParametersBuilder
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.decodeURLQueryComponent
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer

import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.api.cookie.RaltelorCookiesStorage
import wbmd.mobile.sso.shared.api.session.SessionManager
import wbmd.mobile.sso.shared.dispatchers.applicationDispatcher
import wbmd.mobile.sso.shared.utils.JsonHelper

/**
 * The default client logs at SSOSettings.apiLogLevel and keeps cookies in RaltelorCookiesStorage.
 * A client passed in by the caller gets neither plugin unless it installs them itself.
 */
public class DefaultApiManager(override val client: HttpClient = HttpClient {
    install(Logging) {
        logger = Logger.DEFAULT
        level = SSOSettings.apiLogLevel
    }
    install(HttpCookies) {
        storage = RaltelorCookiesStorage()
    }
}) : ApiManager {
    // Sends LOADING, then exactly one of three results: SUCCESS with the response, ERROR with the
    // response from a ResponseException, or ERROR with only a message.
    private fun <RequestType> getHttpResponse(
        httpMethod: HttpMethod,
        urlString: String,
        requestBody: RequestType?,
        queryParametersMap: Map<String, String>,
        headersMap: Map<String, String>,
        requestSerializer: KSerializer<RequestType>?,
        useCookies: Boolean,
        formDataMap: Map<String, String>,
        completion: (ApiResponse<HttpResponse>) -> Unit
    ) {
        // Query parameters are assigned with set, so an entry in queryParametersMap replaces any
        // parameter of the same name already in urlString. The built string is then decoded as a
        // whole before Url parses it again, and that decoded Url is the key under which the cookie
        // flag is stored.
        val parsedUrl = Url(
            URLBuilder()
                .takeFrom(urlString)
                .apply {
                    queryParametersMap.forEach { entry ->
                        parameters[entry.key] = entry.value
                    }
                }
                .build().toString()
                .decodeURLQueryComponent()
        )

        // register url for useCookies
        RaltelorCookiesStorage.Helper.urlMapState[parsedUrl] = useCookies

        // Runs in GlobalScope on applicationDispatcher, so the request is not tied to the caller's
        // lifecycle and this method returns before any callback fires.
        GlobalScope.launch(applicationDispatcher) {
            completion(ApiResponse.loading())
            try {
                val request = HttpRequestBuilder()
                // Passing true marks non-GET requests as JSON.
                updateHttpRequestBuilder(
                    request,
                    parsedUrl,
                    httpMethod,
                    requestSerializer,
                    requestBody, true, headersMap
                )
                // An empty formDataMap selects the plain request; any entry switches to a
                // form-encoded request instead.
                val response = if (formDataMap.isEmpty()) {
                    HttpStatement(request, client).execute()
                } else {
                    val formDataParams = ParametersBuilder().apply {
                        formDataMap.forEach { entry ->
                            append(entry.key, entry.value)
                        }
                    }.build()

                    // Passes false for the JSON flag so the form body keeps its own content type.
                    val formRequest = HttpRequestBuilder().apply {
                        method = HttpMethod.Post
                        setBody(FormDataContent(formDataParams))
                        updateHttpRequestBuilder(
                            this,
                            parsedUrl,
                            httpMethod,
                            requestSerializer,
                            requestBody,
                            false,
                            headersMap
                        )
                    }
                    HttpStatement(formRequest, client).execute()
                }
                // Reached only when execute returns, so cookies are stored for any status the
                // client did not turn into an exception.
                SessionManager.storeCookiesIfNotEmpty(response)
                completion(ApiResponse.success(response))
            } catch (ex: ResponseException) {
                // ResponseException carries the HTTP response, so this ERROR keeps it as data, and
                // getRawStringResponse can still read its body text.
                completion(
                    ApiResponse(
                        status = ApiResponseStatus.ERROR,
                        data = ex.response,
                        message = ex.message
                    )
                )
            } catch (ex: Exception) {
                // Any other failure, such as a network or serialization error, leaves data null
                // and passes only the message.
                completion(ApiResponse.error(ex.message))
            }
        }
    }

    // Fills a builder in place. For GET, neither content type nor body is set, even when a
    // serializer and body are given. A body is encoded only when both serializer and body are
    // non-null. Method and headers are applied last.
    internal fun <RequestType> updateHttpRequestBuilder(
        httpRequestBuilder: HttpRequestBuilder,
        url: Url,
        httpMethod: HttpMethod,
        requestSerializer: KSerializer<RequestType>?,
        requestBody: RequestType?,
        isContentTypeJson: Boolean,
        headersMap: Map<String, String>
    ) {
        httpRequestBuilder.url(url)
        if (httpMethod != HttpMethod.Get) {
            if (isContentTypeJson) {
                httpRequestBuilder.contentType(ContentType.Application.Json)
            }
            if (requestSerializer != null && requestBody != null) {
                val body = JsonHelper.json.encodeToString(
                    serializer = requestSerializer,
                    value = requestBody
                )
                httpRequestBuilder.setBody(body)
            }
        }

        httpRequestBuilder.method = httpMethod
        // Uses set, so each headersMap entry replaces an existing header of the same name instead
        // of adding a second value.
        httpRequestBuilder.headers { headersMap.forEach { set(it.key, it.value) } }
    }

    public override fun <RequestType> getRawStringResponse(
        httpMethod: HttpMethod,
        urlString: String,
        requestBody: RequestType?,
        queryParametersMap: Map<String, String>,
        headersMap: Map<String, String>,
        requestSerializer: KSerializer<RequestType>?,
        useCookies: Boolean,
        formDataMap: Map<String, String>,
        completion: (ApiResponse<String>) -> Unit
    ) {
        getHttpResponse(
            httpMethod,
            urlString,
            requestBody,
            queryParametersMap,
            headersMap,
            requestSerializer,
            useCookies,
            formDataMap
        ) { apiResponse ->
            GlobalScope.launch(applicationDispatcher) {
                // Both SUCCESS and ERROR try to read the body. The LOADING branch returns early,
                // so only one callback is sent for it.
                val responseBody = when (apiResponse.status) {
                    ApiResponseStatus.LOADING -> {
                        completion(ApiResponse.loading())
                        return@launch
                    }
                    ApiResponseStatus.SUCCESS, ApiResponseStatus.ERROR -> apiResponse.data?.bodyToString()
                }
                // Only status 200 with a readable body counts as success. Other statuses, including
                // other 2xx, unreadable bodies and exception failures with no response are reported
                // as ERROR with the body text, possibly null, as data.
                if (apiResponse.data?.status == HttpStatusCode.OK && responseBody != null) {
                    completion(ApiResponse.success(responseBody))
                } else {
                    completion(
                        ApiResponse(
                            status = ApiResponseStatus.ERROR,
                            data = responseBody,
                            message = apiResponse.message
                        )
                    )
                }
            }
        }
    }

    // Unlike getRawStringResponse, any 2xx status counts as success here. An ERROR from
    // getHttpResponse drops the response body and forwards only the message.
    public override fun <RequestType, ResponseType> performRequest(
        httpMethod: HttpMethod,
        urlString: String,
        requestBody: RequestType?,
        queryParametersMap: Map<String, String>,
        headersMap: Map<String, String>,
        requestSerializer: KSerializer<RequestType>?,
        responseSerializer: KSerializer<out ResponseType?>,
        useCookies: Boolean,
        formDataMap: Map<String, String>,
        completion: (ApiResponse<ResponseType>) -> Unit
    ) {
        getHttpResponse(
            httpMethod,
            urlString,
            requestBody,
            queryParametersMap,
            headersMap,
            requestSerializer,
            useCookies,
            formDataMap
        ) { apiResponse ->
            GlobalScope.launch(applicationDispatcher) {
                when (apiResponse.status) {
                    ApiResponseStatus.LOADING -> completion(ApiResponse.loading())
                    // A non-2xx response such as 404 becomes an error whose message is the status
                    // text, for example "404 Not Found". A null response skips this check and is
                    // parsed to a null success.
                    ApiResponseStatus.SUCCESS -> if (apiResponse.data?.status?.isSuccess() == false) {
                        completion(ApiResponse.error(apiResponse.data?.status?.toString()))
                    } else try {
                        completion(ApiResponse.success(parseHttpResponse(apiResponse.data, responseSerializer)))
                    } catch (ex: Exception) {
                        completion(ApiResponse.error(ex.message))
                    }
                    ApiResponseStatus.ERROR -> completion(ApiResponse.error(apiResponse.message))
                }
            }
        }
    }

    // Reads the whole body, decodes it as UTF-8 and deserializes it with the shared
    // JsonHelper.json settings. A null response returns null without decoding anything.
    internal suspend fun <T> parseHttpResponse(
        response: HttpResponse?,
        responseSerializer: KSerializer<out T?>
    ): T? {
        return response?.readBytes()?.let {
            JsonHelper.json.decodeFromString(
                deserializer = responseSerializer,
                string = it.decodeToString()
            )
        }
    }

    // Any failure while reading returns null, which getRawStringResponse then reports as ERROR.
    internal suspend fun HttpResponse.bodyToString(): String? {
        return try {
            readBytes().decodeToString()
        } catch (e: Exception) {
            null
        }
    }
}
