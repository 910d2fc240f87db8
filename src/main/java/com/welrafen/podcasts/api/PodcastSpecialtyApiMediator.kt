/*
 * Declares a suspend call fetching one page of shows for a specialty, emitted as
 * DataResource-wrapped responses.
 */
package com.welrafen.podcasts.api

import android.content.Context
import com.welrafen.podcasts.modelpojo.ShowsResponsePojo
import kotlinx.coroutines.flow.Flow

interface PodcastSpecialtyApiMediator : SafeApiCall {
    suspend fun getShowsBySpecialty(context: Context, page: Int, specialtyId: Int, itemsPerPage: Int):  Flow<DataResource<ShowsResponsePojo>>
}
