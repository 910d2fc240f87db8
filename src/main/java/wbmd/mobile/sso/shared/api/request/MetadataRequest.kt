/*
 * Loads form metadata: getMetaData first records the client and scode in SessionManager as base
 * user values, then sends a GET to the metadata URL. The URL carries form, scode, country and
 * client as query parameters, plus the token, validation id and social-flow flag when they are
 * set. The user token header is attached only when one is given.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import java.util.HashMap
import kotlinx.serialization.builtins.nullable
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.MetadataResponse
import wbmd.mobile.sso.shared.api.session.SessionManager
import wbmd.mobile.sso.shared.utils.URLManager

class MetadataRequest(
    private val formName: String,
    private val scode: String,
    private val countryId: String,
    private val clientId: String,
    private val token: String? = null,
    private val validationId: String? = null,
    private val socialFlow: Boolean? = null
) : Request {
    override var apiManager: ApiManager = DefaultApiManager()

    /**
     * Builds a fresh map on every call, so changes made to one result never reach later ones.
     */
    fun baseUserValues() = hashMapOf(
        "client" to UserSelectedData(dataValue = clientId),
        "scode" to UserSelectedData(dataValue = scode)
    )

    private fun getHeadersMap(authToken: String): Map<String, String> {
        return HashMap<String, String>().apply {
            put("x-user-token", authToken)
        }
    }

    /**
     * Optional values are added only when non-null; for example token = null and socialFlow =
     * false yields no tk key but socialFlow=false.
     */
    private fun getQueryParametersMap(): Map<String, String> {
        return HashMap<String, String>().apply {
            put("form", formName)
            put("scode", scode)
            put("country", countryId)
            put("client", clientId)
            token?.let { put("tk", it) }
            validationId?.let { put("id", it) }
            socialFlow?.let { put("socialFlow", it.toString()) }
        }
    }

    fun getMetaData(
        authToken: String?,
        completion: (ApiResponse<MetadataResponse>) -> Unit
    ) {
        SessionManager.setBaseUserValues(baseUserValues())
        // The nullable serializer lets a JSON null body decode to null data instead of failing.
        apiManager.performRequest<Unit, MetadataResponse>(
            httpMethod = HttpMethod.Get,
            urlString = URLManager.METADATA_URL,
            requestBody = null,
            queryParametersMap = getQueryParametersMap(),
            headersMap = authToken?.let { getHeadersMap(it) } ?: emptyMap(),
            responseSerializer = MetadataResponse.serializer().nullable,
            completion = completion
        )
    }
}
