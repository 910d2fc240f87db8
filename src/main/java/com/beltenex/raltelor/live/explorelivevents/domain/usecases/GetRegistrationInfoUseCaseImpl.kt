/*
 * Fetches registration info by forwarding to the repository from the UseCase base class.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.usecases

import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.domain.common.UseCase

class GetRegistrationInfoUseCaseImpl : UseCase(), GetRegistrationInfoUseCase {
    override fun getRegistrationInfo(
        liveEventId: String,
        eventPresence: String?,
        eventSource: String?,
        tenantId: String?,
        uac: String?,
        onSuccess:(RegistrationInfo)->Unit,
        onError:(String)->Unit
    ) {
        // The four optional values go positionally, so their order must match the repository
        // signature. Nulls pass through as null, and both callbacks forward results unchanged.
        getRepository().getRegistrationInfo(
            liveEventId,
            eventPresence,
            eventSource,
            tenantId,
            uac,
            onSuccess = { registrationInfo ->
                onSuccess(registrationInfo)
            }, onError = { error ->
                onError(error)
            })
    }
}
