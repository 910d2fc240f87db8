/*
 * Represents idle, loading, succeeded (signature may be null) or failed states.
 */
package com.raltelor.android.id5

sealed class ID5State {
    object Idle : ID5State()
    object Loading : ID5State()
    data class Success(val signature: String?) : ID5State()
    data class Error(val exception: Throwable) : ID5State()
}
