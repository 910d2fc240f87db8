/*
 * Requests one page of shows for a specialty through PodcastApiV2 and wraps the outcome, whether
 * success or error, in a DataResource via safeApiCall.
 */
package com.welrafen.podcasts.api

import android.content.Context
import com.welrafen.podcasts.modelpojo.ShowsResponsePojo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PodcastSpecialtyApiMediatorImpl : PodcastSpecialtyApiMediator {
    /**
     * Gets shows by specialty, paged by [page] and [itemsPerPage].
     */
    override suspend fun getShowsBySpecialty(context: Context,
                                             page: Int,
                                             specialtyId: Int,
                                             itemsPerPage: Int): Flow<DataResource<ShowsResponsePojo>> {
        // Cold flow: nothing is sent until it is collected, and each collection sends one new
        // request and emits once.
        return flow {
            emit(
                    safeApiCall {
                        // Arguments go as specialtyId, page, itemsPerPage, which differs from this
                        // method's parameter order.
                        PodcastApiV2.create(context)
                                .getShowsBySpecialty(specialtyId, page, itemsPerPage)
                    }
            )
        }
    }
}
