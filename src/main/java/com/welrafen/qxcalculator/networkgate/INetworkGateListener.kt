package com.welrafen.qxcalculator.networkgate

import com.welrafen.qxcalculator.omniture.OmnitureInfo
import com.beltenex.networkgate.domain.model.NetworkGateData

/**
 * When pendingOmnitureInfo is non-null, sending that tracking call falls to the listener.
 */
interface INetworkGateListener {
    /**
     * Called when NetworkGate data is available.
     *
     * @param data The NetworkGate data (never null).
     * @param pendingOmnitureInfo Omniture info still to be handled by the listener, if any.
     */
    fun onNetworkGateDataAvailable(data: NetworkGateData, pendingOmnitureInfo: OmnitureInfo?)
}
