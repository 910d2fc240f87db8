/*
 * Declares the single token request: getToken yields a Flow of DataResult holding either a
 * DialerTokenResponse or a network DataError.
 */
package wbmd.mobile.dialer.domain.service

import kotlinx.coroutines.flow.Flow

import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.composetoolkit.service.DataError
import wbmd.mobile.dialer.domain.models.DialerTokenRequest
import wbmd.mobile.dialer.domain.models.DialerTokenResponse

interface ApiRepository {

    suspend fun getToken(dialerTokenRequest: DialerTokenRequest): Flow<DataResult<DialerTokenResponse, DataError.Network>>

}
