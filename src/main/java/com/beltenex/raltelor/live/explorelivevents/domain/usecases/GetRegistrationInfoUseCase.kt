/*
 * Contract for fetching registration details for a live event; unlike event lookups it needs no
 * Context and reports errors as a String.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.usecases

import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo

interface GetRegistrationInfoUseCase {
    fun getRegistrationInfo(
        liveEventId: String,
        eventPresence: String? = null,
        eventSource: String? = null,
        tenantId: String? = null,
        uac: String? = null,
        onSuccess:(RegistrationInfo)->Unit, onError:(String)->Unit)
}
