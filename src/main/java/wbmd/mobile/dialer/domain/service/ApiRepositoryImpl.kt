/*
 * Implements ApiRepository by running the Retrofit token POST inside safeApiCall from SafeApiCall,
 * whose result is the Flow of DataResult that the interface declares.
 */
package wbmd.mobile.dialer.domain.service

import wbmd.mobile.composetoolkit.service.DataError
import wbmd.mobile.composetoolkit.service.SafeApiCall
import wbmd.mobile.dialer.domain.models.DialerTokenRequest
import wbmd.mobile.dialer.domain.models.DialerTokenResponse

internal class ApiRepositoryImpl(
    private val apiService: ApiService
) : ApiRepository, SafeApiCall {

    override suspend fun getToken(dialerTokenRequest: DialerTokenRequest) =
        safeApiCall<DialerTokenResponse, DataError.Network> {
            apiService.getDialerToken(dialerTokenRequest)
        }
}
