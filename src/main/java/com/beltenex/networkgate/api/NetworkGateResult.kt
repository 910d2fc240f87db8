/*
 * Models a fetch state as Loading, Success with data, or Error. Nothing lets Loading and Error fit
 * any T.
 */
package com.beltenex.networkgate.api

sealed class NetworkGateResult<out T> {
    data class Success<out T>(val data: T) : NetworkGateResult<T>()
    data class Error(val error: NetworkGateError) : NetworkGateResult<Nothing>()
    data object Loading : NetworkGateResult<Nothing>()
}
