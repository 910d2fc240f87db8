/*
 * Limits the NetworkGate screen to four states: idle, loading, loaded with data, or an Omniture
 * timeout, so `when` checks can be exhaustive.
 */
package com.welrafen.qxcalculator.networkgate

import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * Representation of the NetworkGate UI state.
 */
sealed class NetworkGateUiState {

    data object Idle : NetworkGateUiState()

    data object Loading : NetworkGateUiState()

    data class Success(val data: NetworkGateData) : NetworkGateUiState()

    data object OmnitureTimeout : NetworkGateUiState()
}
